/*
 * onCreate builds the WebView in code, enables JavaScript, installs the bridge, subscribes to
 * ScanCodeEvent and only then loads startUrl(), so the bridge and the subscription are in place
 * before the page runs. Subclasses override startUrl to pick the page; a null result leaves the
 * view blank.
 */
package com.zalvania.bangongli.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.event.ScanCodeEvent;
import com.zalvania.bangongli.js.AWebViewToJsRoute;

/**
 * Web container: the page gets the AWebViewToJsRoute bridge and the scan results posted while it
 * lives.
 */
public class HWebViewActivity extends BaseActivity {
    /**
     * Key of the HAdvertisementVO extra, shared by start and startUrl.
     */
    private static final String EXTRA_ADVERTISEMENT = "advertisement";

    protected WebView webView;

    public static void start(Context context, HAdvertisementVO vo) {
        Intent intent = new Intent(context, HWebViewActivity.class);
        intent.putExtra(EXTRA_ADVERTISEMENT, vo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, because an interface added later becomes visible to the page
        // only after a reload.
        webView.addJavascriptInterface(new AWebViewToJsRoute(this, webView), AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME);
        // Wrapped in webView.post so evaluateJavascript runs on the view's thread whatever thread
        // the event arrives on; the subscription is bound to untilDestroyScope().
        RxBus.flowable(ScanCodeEvent.class).as(untilDestroyScope()).subscribe(event -> webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:bglSetScanCode(" + event.getCode() + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) { }
                });
            }
        }));
        String url = startUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The link URL for jump type "1"; other types load nothing. */
    protected String startUrl() {
        // Null when the activity was started without the extra, which the next line turns into
        // nothing to load.
        HAdvertisementVO vo = (HAdvertisementVO) getIntent().getSerializableExtra(EXTRA_ADVERTISEMENT);
        return vo != null && "1".equals(vo.getJumpType()) ? vo.getLinkurl() : null;
    }
}
