/*
 * startByUrl puts a title and a URL into the Intent, and onCreate reads them back under the same
 * keys: the title goes into the nav bar and the URL into the layout's web_view. The bar's back
 * button finishes the page.
 */
package com.zalvania.bangongli.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.databinding.NavTitleLayoutBinding;

/** A titled page, such as a policy text. */
public class UrlConfigurationActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void startByUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, UrlConfigurationActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind and findViewById calls below depend on activity_url_configuration containing
        // both the nav and web_view ids.
        setContentView(R.layout.activity_url_configuration);
        NavTitleLayoutBinding nav = NavTitleLayoutBinding.bind(findViewById(R.id.nav));
        nav.returnId.setOnClickListener(v -> finish());
        // The title view has no id (the binding holds only returnId): it is the bar's second child.
        ((TextView) nav.getRoot().getChildAt(1)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // Loaded with the view's default settings; nothing here enables JavaScript or sets a
        // client.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
