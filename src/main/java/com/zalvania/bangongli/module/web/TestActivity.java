/*
 * Only the start page changes; bridge setup and scan delivery are inherited unchanged.
 */
package com.zalvania.bangongli.module.web;

/** The web container on the bundled test page, one button per bridge operation. */
public class TestActivity extends HWebViewActivity {
    @Override
    protected String startUrl() {
        return "file:///android_asset/test.html";
    }
}
