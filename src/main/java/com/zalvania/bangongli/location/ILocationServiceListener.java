/*
 * Callbacks reporting whether the user turned on the device location service.
 */
package com.zalvania.bangongli.location;

public interface ILocationServiceListener {
    public void onLocationServiceOpenSuccess();

    public void onLocationServiceOpenFailure();
}
