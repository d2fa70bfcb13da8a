/*
 * Drives the payment screen under Robolectric. A plain BaseActivity host launches PayActivity with
 * an order string and a page address, and the test builds the screen from the intent the host
 * recorded. It then clicks views and checks which of the choose, success and failure panels is
 * visible. Billing.setPaid decides whether a submitted payment succeeds, so tearDown resets it to
 * false to keep one test's result out of the next.
 */
package com.zalvania.bangongli.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvania.bangongli.R;
import com.zalvania.bangongli.Wait;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.entity.HAdvertisementVO;
import com.zalvania.bangongli.entity.UserVo;
import com.zalvania.bangongli.common.ReactiveUser;
import com.zalvania.bangongli.js.AWebViewToJsRoute;
import com.zalvania.bangongli.module.pay.PayActivity;
import com.zalvania.bangongli.module.web.HWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
  /**
   * The amount field of ORDER, 12.50, is what the screen shows as the total; PAGE is where the
   * success action sends the user back.
   */
  private static final String ORDER = "amount=12.50&orderno=A1", PAGE = "https://web.example/order";
  private BaseActivity page;

  @Before public void setUp() {
    // Each test gets a fresh host, so the started-activity queue read by open holds only that
    // test's launches.
    page = Robolectric.buildActivity(BaseActivity.class).setup().get();
  }

  @After public void tearDown() {
    Billing.setPaid(false);
  }

  /**
   * PayActivity.start only records an intent on the host's shadow, so the screen is built from
   * that intent and taken through setup before its views can be clicked.
   */
  private PayActivity open(String sign) {
    PayActivity.start(page, sign, PAGE);
    return Robolectric.buildActivity(PayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
  }

  private static int shown(PayActivity pay, int id) {
    return pay.findViewById(id).getVisibility();
  }

  @Test public void bridgeOpensScreenWithOrderAmount() {
    UserVo user = new UserVo();
    user.setToken("t1");
    ReactiveUser.write(user);
    // A stored user with a token is needed here; BridgeTest shows that without one the pay route
    // asks the page for a token instead of opening this screen.
    new AWebViewToJsRoute(page).operationEvent("pay", ORDER, PAGE);
    Intent intent = shadowOf(page).getNextStartedActivity();
    PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    // The amount 12.50 from the order string is shown with the yuan sign in front.
    assertEquals("¥12.50", ((TextView) pay.findViewById(R.id.tv_payTotalPrice)).getText().toString());
  }

  @Test public void unpaidShowsFailure() {
    PayActivity pay = open(ORDER);
    pay.findViewById(R.id.rl_payWeChat).performClick();
    // Clicking rl_payWeChat selects its own icon and clears iv_payAliPay, so only one method is
    // chosen at a time.
    assertTrue(pay.findViewById(R.id.iv_payWeChat).isSelected() && !pay.findViewById(R.id.iv_payAliPay).isSelected());
    pay.findViewById(R.id.tv_payTypeSubmit).performClick();
    // Billing is unpaid by default, so submit lands on the failure panel and hides the other two.
    assertEquals(View.VISIBLE, shown(pay, R.id.ll_payFailure));
    assertEquals(View.GONE, shown(pay, R.id.ll_paySuccess));
    assertEquals(View.GONE, shown(pay, R.id.ll_payTypeChoose));
  }

  @Test public void paidShowsSuccessAndActionReturnsToPage() {
    Billing.setPaid(true);
    PayActivity pay = open(ORDER);
    pay.findViewById(R.id.tv_payTypeSubmit).performClick();
    assertEquals(View.VISIBLE, shown(pay, R.id.ll_paySuccess));
    assertEquals(View.GONE, shown(pay, R.id.ll_payFailure));
    // The first success action opens HWebViewActivity on PAGE with jump type "1" and finishes the
    // pay screen.
    pay.findViewById(R.id.tv_paySuccessOperate1).performClick();
    Intent next = shadowOf(pay).getNextStartedActivity();
    assertEquals(HWebViewActivity.class.getName(), next.getComponent().getClassName());
    HAdvertisementVO vo = (HAdvertisementVO) next.getSerializableExtra("advertisement");
    assertEquals("1", vo.getJumpType());
    assertEquals(PAGE, vo.getLinkurl());
    assertTrue(pay.isFinishing());
  }

  @Test public void orderWithoutAmountIsRefused() {
    // This order has no amount field, so submit is refused with a toast and the choice panel stays
    // up.
    PayActivity pay = open("orderno=A1");
    pay.findViewById(R.id.tv_payTypeSubmit).performClick();
    // The toast is polled for because it need not exist yet when performClick returns.
    Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("订单金额有误，无法支付", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, shown(pay, R.id.ll_payTypeChoose));
    assertEquals(View.GONE, shown(pay, R.id.ll_payFailure));
  }
}
