/*
 * Marker type with no fields; QuickCmicLoginActivity finishes when one arrives on RxBus.
 */
package com.zalvania.bangongli.event;

public class LoginCloseEvent {
}
