/*
 * A tap on tvQuickLogin runs login: the token is fetched and posted on an io thread,
 * ResponseDataMapper unwraps the reply, and the user arrives on the main thread behind
 * LoadingTransformer. Any failure in the chain, including getLoginToken throwing, goes to
 * ErrorConsumer. A LoginCloseEvent on RxBus also finishes the page.
 */
package com.zalvania.bangongli.module.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cmic.quicklogin.QuickLoginClient;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.base.LoadingTransformer;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.common.RequestParam;
import com.zalvania.bangongli.common.ResponseDataMapper;
import com.zalvania.bangongli.common.RxBus;
import com.zalvania.bangongli.databinding.ActivityQuickCmicLoginBinding;
import com.zalvania.bangongli.entity.request.QuickLoginParam;
import com.zalvania.bangongli.event.LoginCloseEvent;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.net.ErrorConsumer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One-key login: the device's login token is sent to the backend, the user it answers is stored
 * and the page closes, so the web page that opened it reads the token with gettoken.
 */
public class QuickCmicLoginActivity extends BaseActivity {

    private ActivityQuickCmicLoginBinding binding;

    public static void start(Activity activity, String url, String param) {
        activity.startActivity(new Intent(activity, QuickCmicLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuickCmicLoginBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Any screen can close this one by posting a LoginCloseEvent; the subscription is bound to
        // untilDestroyScope().
        RxBus.flowable(LoginCloseEvent.class).as(untilDestroyScope()).subscribe(event -> finish());
        binding.tvQuickLogin.setOnClickListener(v -> login());
    }

    private void login() {
        // A fresh client per tap; because it sits in fromCallable, getLoginToken runs on the io
        // scheduler chosen below, not on the click thread.
        QuickLoginClient client = new QuickLoginClient(this);
        Single.fromCallable(client::getLoginToken)
                .flatMap(token -> {
                    QuickLoginParam param = new QuickLoginParam();
                    param.setToken(token);
                    // RequestParam.build turns the param into the RequestBody the endpoint takes.
                    return ApiProvider.getBangongliApi().getQuickLogin(RequestParam.build(param));
                })
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingTransformer<>(this))
                .as(untilDestroyScope())
                .subscribe(user -> {
                    // The user is written and the token set before finish, so whatever resumes
                    // next already sees both.
                    ReactiveUser.write(user);
                    ApiProvider.setToken(user.getToken());
                    finish();
                }, throwable -> ErrorConsumer.handlerError(this, throwable));
    }
}
