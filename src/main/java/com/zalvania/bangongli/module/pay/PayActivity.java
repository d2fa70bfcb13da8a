/*
 * Checkout screen with three panels: a chooser showing the total and two pay types, and a success
 * and a failure panel. onCreate parses the sign extra into the order map and preselects
 * Billing.ALIPAY. Submit refuses an empty amount with a toast; otherwise it calls Billing.pay,
 * hides the chooser and shows the panel matching the boolean result. Either panel's button calls
 * back, which opens param in HWebViewActivity when it is non-empty and then closes this screen.
 */
package com.zalvania.bangongli.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvania.bangongli.R;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.databinding.IncludePaytypeChoose1Binding;
import com.zalvania.bangongli.databinding.IncludePaytypeChoose2Binding;
import com.zalvania.bangongli.databinding.IncludePaytypeChoose3Binding;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.module.web.HWebViewActivity;
import com.zalvania.bangongli.util.QMUtil;
import com.zalvania.bangongli.util.Toaster;
import com.zalvania.bangongli.util.UrlUtils;

import java.util.Map;

import billing.Billing;

/**
 * 支付：sign 为订单参数串（amount 为金额），param 为支付后返回的页面地址
 */
public class PayActivity extends BaseActivity {

    private IncludePaytypeChoose1Binding chooseBinding;
    private IncludePaytypeChoose2Binding successBinding;
    private IncludePaytypeChoose3Binding failureBinding;
    /**
     * Parsed from the sign extra by UrlUtils.urlRequest; amount is the only key read here, and
     * Billing.pay receives the whole map.
     */
    private Map<String, String> order;
    private String param;
    /**
     * Either Billing.ALIPAY or Billing.WECHAT; choosePayType keeps it in step with the two
     * selection marks.
     */
    private String payType;

    public static void start(Activity activity, String sign, String param) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("param", param);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The three panels are bound from views with these ids inside activity_pay, not inflated
        // separately.
        chooseBinding = IncludePaytypeChoose1Binding.bind(findViewById(R.id.ll_payTypeChoose));
        successBinding = IncludePaytypeChoose2Binding.bind(findViewById(R.id.ll_paySuccess));
        failureBinding = IncludePaytypeChoose3Binding.bind(findViewById(R.id.ll_payFailure));
        findViewById(R.id.returnId).setOnClickListener(v -> finish());
        order = UrlUtils.urlRequest(getIntent().getStringExtra("sign"));
        param = getIntent().getStringExtra("param");
        chooseBinding.tvPayTotalPrice.setText("¥" + QMUtil.checkStr(order.get("amount")));
        // Preselects ALIPAY so payType already holds a value when submit is first tapped.
        choosePayType(Billing.ALIPAY);
        chooseBinding.rlPayAliPay.setOnClickListener(v -> choosePayType(Billing.ALIPAY));
        chooseBinding.rlPayWeChat.setOnClickListener(v -> choosePayType(Billing.WECHAT));
        chooseBinding.tvPayTypeSubmit.setOnClickListener(v -> pay());
        successBinding.tvPaySuccessOperate1.setOnClickListener(v -> back());
        failureBinding.tvPayFailureOperate1.setOnClickListener(v -> back());
    }

    private void choosePayType(String type) {
        payType = type;
        chooseBinding.ivPayAliPay.setSelected(Billing.ALIPAY.equals(type));
        chooseBinding.ivPayWeChat.setSelected(Billing.WECHAT.equals(type));
    }

    private void pay() {
        if (QMUtil.isEmpty(order.get("amount"))) {
            Toaster.show("订单金额有误，无法支付");
            return;
        }
        // The call returns its answer directly, and that boolean alone picks which panel appears.
        boolean paid = Billing.pay(payType, order);
        chooseBinding.getRoot().setVisibility(View.GONE);
        (paid ? successBinding.getRoot() : failureBinding.getRoot()).setVisibility(View.VISIBLE);
    }

    private void back() {
        if (QMUtil.isNotEmpty(param)) {
            HAdvertisementVO vo = new HAdvertisementVO();
            // Jump type "1" is the only one HWebViewActivity loads, so param opens as a URL.
            vo.setJumpType("1");
            vo.setLinkurl(param);
            HWebViewActivity.start(this, vo);
        }
        finish();
    }
}
