/*
 * Activity that WeChat starts with its answers: each launch or new intent is passed to
 * WeChatManage, which calls back onResp here, and the activity then finishes at once. Only login
 * answers are passed on, to onAuthResp; other answers and all requests are ignored.
 */
package com.zalvania.bangongli.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalvania.bangongli.util.WeChatManage;

/** The entry WeChat calls back into; it hands the answer on and closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManage.getInstance(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest answer when the activity is reused.
        setIntent(intent);
        WeChatManage.getInstance(this).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeChatManage.getInstance(this).onAuthResp((SendAuth.Resp) resp);
        }
    }
}
