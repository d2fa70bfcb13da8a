/*
 * Entry screen that first checks a stored privacy-consent flag: on first run it shows the privacy
 * dialog, otherwise it goes straight to jumpApp. jumpApp starts the X5 web engine setup, restores
 * a saved user's token into ApiProvider when one exists, then opens the web activity with a fixed
 * advertisement entry and finishes. A static flag limits the token restore to the first pass in a
 * process; later passes open the web screen directly.
 */
package com.zalvania.bangongli.module.launcher;

import android.os.Bundle;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.SPManage;
import com.zalvania.bangongli.dialog.PrivacyPolicyDialog;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.util.LogUtils;

import java.util.HashMap;

public class LauncherActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity and stays set for the rest of the process.
     */
    private static boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstPrivacy = SPManage.getInstance(this).getFirstPrivacy();
        if (firstPrivacy) {
            showProtocolDialog();
        } else {
            jumpApp();
        }
    }

    private void jumpApp() {
        initTencentWebView();
        if (launched) {
            next();
            return;
        }
        // Set before the asynchronous user lookup so a second entry does not start another one.
        launched = true;
        // The web screen is opened inside the subscription, after the token is set.
        if (ReactiveUser.exists()) {
            ReactiveUser.single().as(untilDestroyScope()).subscribe(vo -> {
                ApiProvider.setToken(vo.getToken());
                next();
            });
        } else {
            next();
        }
    }

    private void next() {
        // Builds a fixed entry with jump type "1" and a link for HWebViewActivity, then finishes
        // so Back does not return to the launcher.
        HAdvertisementVO vo = new HAdvertisementVO();
        vo.setJumpType("1");
        vo.setLinkurl("https://m.example-site.example?clienttype=1");
        HWebViewActivity.start(this, vo);
        finish();
    }

    /**
     * Applies the loader settings and the download listener before initX5Environment starts the
     * engine setup; the callbacks below only log.
     */
    private void initTencentWebView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功
                LogUtils.i("TencentWebView: onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int progress) {
                //下载完成监听
                LogUtils.i("TencentWebView: onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int progress) {
                //安装完成监听
                LogUtils.i("TencentWebView: onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int progress) {
                //下载进度监听
                LogUtils.i("TencentWebView: onDownloadProgress:" + progress);
            }
        });

        // Application的context
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    /**
     * Agreeing clears the first-run flag so the dialog is skipped on later launches, then
     * continues; cancelling closes this screen.
     */
    private void showProtocolDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onAgree() {
                SPManage.getInstance(LauncherActivity.this).setFirstPrivacy(false);
                jumpApp();
            }
            @Override
            public void onCancel() {
                finish();
            }
        });
        privacyPolicyDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Overridden without calling super, so Back does nothing here during launch or the consent
     * step.
     */
    @Override
    public void onBackPressed() {
        // no-op
    }
}
