/*
 * Shows a consent dialog whose agree and refuse buttons report to a caller-supplied Listener, and
 * whose body text carries two tappable spans that open pages in UrlConfigurationActivity. On view
 * creation it requests the agreement list from the server and swaps in the returned titles and
 * URLs when at least two entries come back. Only after that request succeeds or fails does
 * initView wire the buttons and spans. The four title and URL fields are the state shared between
 * the request and the span callbacks. Once the activity exists, the window is widened to full
 * width with a transparent background.
 */
package com.zalvania.bangongli.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.view.text.TextViewExKt;
import com.zalvania.bangongli.common.AutoDisposableUtils;
import com.zalvania.bangongli.common.RequestParam;
import com.zalvania.bangongli.common.ResponseDataMapper;
import com.zalvania.bangongli.databinding.DialogPrivacyPolicyBinding;
import com.zalvania.bangongli.entity.AgreementUrlVo;
import com.zalvania.bangongli.entity.request.AgreementParam;
import com.zalvania.bangongli.module.web.UrlConfigurationActivity;
import com.zalvania.bangongli.net.ApiProvider;
import com.zalvania.bangongli.net.ErrorConsumer;
import com.zalvania.bangongli.util.QMUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PrivacyPolicyDialog extends DialogFragment {
    private DialogPrivacyPolicyBinding binding;

    private boolean directAgree;
    /**
     * 隐私协议标题
     */
    private String mPrivacyTitle = "\u7528\u6237\u9690\u79c1\u6761\u6b3e";
    /**
     * 隐私协议Url
     */
    private String mPrivacyUrl = "https://docs.example/GetlicenseVersion/privacyPolicy.html";
    /**
     * 用户协议标题
     */
    private String mPrivacyProtocolTitle = "\u7528\u6237\u6ce8\u518c\u548c\u670d\u52a1\u534f\u8bae";
    /**
     * 用户协议Url
     */
    private String mPrivacyProtocolUrl = "https://docs.example/GetlicenseVersion/know.html";

    /**
     * 令牌信息
     */
    private String token;

    private Listener listener;

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog; with
     * no listener, taps on either button do nothing.
     */
    public PrivacyPolicyDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is assigned before initAgreement because both of its result paths call initView,
        // which reads binding.
        binding = DialogPrivacyPolicyBinding.inflate(inflater, container, false);
        // Back presses and outside taps leave the dialog open, so it closes only when code
        // dismisses it.
        setCancelable(false);
        initAgreement();
        return binding.getRoot();
    }

    private void initAgreement() {
        AgreementParam param = new AgreementParam();
        param.setBustype(1);
        param.setClienttype(1);

        // The request runs on the io scheduler, its result arrives on the main thread, and the
        // subscription is disposed at ON_DESTROY of the hosting context, which is cast to
        // LifecycleOwner, so a result arriving after that is dropped.
        ApiProvider.getBangongliApi().getMemberPolicyInfo(RequestParam.build(param))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposableUtils.bindLifecycle((LifecycleOwner) requireContext(), Lifecycle.Event.ON_DESTROY))
                .subscribe(vo -> {
                    List<AgreementUrlVo> list = vo.getList();
                    // Index 0 fills the user agreement and index 1 the privacy policy. With fewer
                    // than two entries the defaults stay.
                    if (list.size() > 1) {
                        AgreementUrlVo agreementUrlVo = list.get(0);
                        mPrivacyProtocolTitle = QMUtil.checkStr(agreementUrlVo.getTitle());
                        mPrivacyProtocolUrl = QMUtil.checkStr(agreementUrlVo.getUrl());

                        AgreementUrlVo privacyUrlVo = list.get(1);
                        mPrivacyTitle = QMUtil.checkStr(privacyUrlVo.getTitle());
                        mPrivacyUrl = QMUtil.checkStr(privacyUrlVo.getUrl());
                    }
                    initView();
                }, throwable -> {
                    // Without the server list the defaults stay, so the buttons still answer.
                    ErrorConsumer.handlerError(getContext(), throwable);
                    initView();
                });
    }

    /**
     * Runs once for each request outcome; until then the buttons have no click listeners, so taps
     * during loading do nothing.
     */
    private void initView() {
        binding.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        binding.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // The span callbacks read the title and URL fields when tapped, not when initView runs;
        // returning null meets the Kotlin Unit-returning function type when the lambda is written
        // in Java. This first span opens the privacy policy fields and the second the user
        // agreement fields.
        TextViewExKt.setSpecificTextColor(binding.tvContent,
                Color.parseColor("#d00b18"),
                33,
                41,
                false, () -> {
                    UrlConfigurationActivity.startByUrl(requireContext(), mPrivacyTitle, mPrivacyUrl);
                    return null;
                });

        TextViewExKt.setSpecificTextColor(binding.tvContent,
                Color.parseColor("#d00b18"),
                42,
                53,
                false, () -> {
                    UrlConfigurationActivity.startByUrl(requireContext(), mPrivacyProtocolTitle, mPrivacyProtocolUrl);
                    return null;
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here because the dialog's window exists by this point; MATCH_PARENT width with
        // WRAP_CONTENT height stretches the dialog across the screen, and the transparent drawable
        // removes the default window background.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Implemented by the host to react to the two buttons; the dialog calls these methods only
     * from the button clicks wired in initView.
     */
    public interface Listener {
        /**
         * 同意回调
         */
        void onAgree();

        /**
         * 取消回调
         */
        void onCancel();
    }
}
