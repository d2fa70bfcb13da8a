/*
 * Holds one app-wide WeChat SDK handle that sends share, mini program, customer-service and login
 * requests and routes login answers back. The handle is built once from the application context
 * and registered with the app id from resources. A login stores its listener in tokenListener;
 * WXEntryActivity later passes WeChat's answer to onAuthResp, which takes and clears that
 * listener, so each login consumes one answer.
 */
package com.zalvania.bangongli.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.entity.WeChatUserInfoVo;

/**
 * WeChat open SDK: share, mini program, customer service and login. Every call first checks that
 * WeChat is installed and otherwise tells the user so.
 */
public class WeChatManage {

    public enum ShareType {WeiXinFriend, WeiXinCircle}

    public interface WeChatTokenResultListener {
        void onSuccess(WeChatUserInfoVo userInfo);

        void onFailure();
    }

    private static WeChatManage instance;
    private final IWXAPI api;
    /**
     * Listener of the login that is waiting for an answer; only one is kept, so a second login
     * replaces the first one's listener.
     */
    private WeChatTokenResultListener tokenListener;

    /**
     * Synchronized so that concurrent first calls build only one instance; only the application
     * context is passed on, so the singleton holds no Activity.
     */
    public static synchronized WeChatManage getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManage(context.getApplicationContext());
        }
        return instance;
    }

    private WeChatManage(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        // The third argument asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Every request goes through this check; when it fails the user sees a toast and nothing is
     * sent.
     */
    private boolean installed() {
        if (api.isWXAppInstalled()) return true;
        Toaster.show("您还未安装微信客户端");
        return false;
    }

    /** @param transaction id WeChat hands back in the share response; may be null */
    public void share(ShareType type, WXMediaMessage message, String transaction) {
        if (!installed()) return;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        // WeiXinCircle posts to the timeline; every other type, WeiXinFriend included, goes to a
        // chat.
        req.scene = type == ShareType.WeiXinCircle ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void app2MiniProgram(Activity activity, String path, String userName) {
        if (!installed()) return;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public void serviceChat(String corpId, String url) {
        if (!installed()) return;
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        api.sendReq(req);
    }

    public void login(WeChatTokenResultListener listener) {
        // Without WeChat the listener fails at once and is never stored, so no later answer can
        // reach it.
        if (!installed()) {
            listener.onFailure();
            return;
        }
        tokenListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for access to user info; WeChat's answer arrives later through
        // WXEntryActivity in onAuthResp.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /** Called by WXEntryActivity with what WeChat sent back. */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * WeChat's answer to a login: a refused one ends in the listener's onFailure. Each is handed on
     * to the screen that asked, which exchanges a granted code once (LoginActivity.getAccessToken).
     */
    public void onAuthResp(SendAuth.Resp resp) {
        // The listener is taken and cleared before it is used, so a repeated answer finds none and
        // is dropped without being posted.
        WeChatTokenResultListener listener = tokenListener;
        tokenListener = null;
        if (listener == null) return;
        // A refused answer calls onFailure and is then posted on RxBus, just like a granted one.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) listener.onFailure();
        RxBus.post(resp);
    }
}
