// Stand-in for the payment SDKs (AliPay, WeChat Pay), which can't be had here: it takes the pay
// type and the order and answers unpaid, unless a test has set it to paid.
package billing;

import java.util.Map;

public final class Billing {
    public static final String ALIPAY = "alipay", WECHAT = "wechat";
    private static boolean paid;

    public static boolean pay(String payType, Map<String, String> order) {
        return paid;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
