/*
 * Application entry point that sets up app-wide services once, and only in the main process.
 * onCreate skips everything in LeakCanary's analyzer process. It then checks the process name, so
 * the static app reference and init run only in the package's own process, and getAppContext
 * depends on that reference. init sets up the server URL, leak detection, toasts, the global
 * RxJava error handler, Paper storage and the saved login token, then stores the current font
 * scale.
 */
package com.zalvania.bangongli;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelvinia.serverswitcher.ServerSwitcher;
import com.squareup.leakcanary.LeakCanary;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.RxPaperBook;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.net.ErrorConsumer;
import com.zalvania.bangongli.util.Toaster;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import timber.log.Timber;

public class App extends Application {


    public static final boolean LOG_DEBUG = BuildConfig.DEBUG;

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Returning early here leaves app null in the analyzer process, so getAppContext must not
        // be called there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        if (isMainProcess(this)) {
            app = this;
            init();
        }
    }


    @SuppressLint("CheckResult")
    private void init() {
        ServerSwitcher.init(this, getString(R.string.server_url), null);
        LeakCanary.install(this);
        // Rxjava Error Handler
        RxJavaPlugins.setErrorHandler(Timber::e);
        Toaster.init(App.this);
        // RxJavaPlugins keeps a single error handler, so this replaces the Timber one set just
        // above; each error is posted to the main thread before ErrorConsumer sees it.
        RxJavaPlugins.setErrorHandler(e -> AndroidSchedulers
                .mainThread()
                .scheduleDirect(() ->
                        ErrorConsumer.handlerError(App.this, e)));
        RxPaperBook.init(this);
        // Set token
        if (ReactiveUser.exists()) {
            // This runs only when a stored user exists, so a start without a saved user leaves the
            // API token unset.
            ReactiveUser.single()
                    .subscribe(userVo -> ApiProvider.setToken(userVo.getToken()));
        }
        Paper.book().write("fontsize",getFontSize());
        Log.e("tag","字体大小：" + getFontSize());
    }


    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // A matching pid alone is not enough: the process name must also equal the package
            // name, so processes running under another name return false.
            if (info.pid == myPid && mainProcessName.equals(info.processName))
                return true;
        }
        return false;
    }

    //获取系统字体大小的变化量
    public float getFontSize() {
        float fontSize = getResources().getConfiguration().fontScale;
        Log.e("tag", "getFontSize(), Font size is "+fontSize);
        return fontSize;
    }




}
