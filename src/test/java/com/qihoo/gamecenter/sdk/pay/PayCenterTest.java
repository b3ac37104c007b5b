/*
 * Runs the pay centre the way a game calls it, through Matrix with function code 1025, against a
 * loopback server that serves the channel config and the order answers. openPayCentre starts the
 * call, keeps the started container page in a one-slot array and collects each answer the caller
 * receives; press and chooseAndExpectOneFailure then drive the pay dialog. Tests check which
 * channels the list offers for an amount of 600. They also check that a failed or cancelled
 * payment ends the page with exactly one answer carrying its error_code, and that the sign-status
 * request carries the signed-in user.
 */
package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.activity.ContainerActivityTest;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.control.AlipayManageControl;
import com.qihoo.gamecenter.sdk.pay.control.PayRecordControl;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayCenterTest {

  /**
   * Three channels with their min and max. At an amount of 600 the first two fit, and JCARD, whose
   * min is 1000, does not.
   */
  static final String CHANNELS = "{\"channels\":["
      + "{\"type\":\"zfb\",\"name\":\"支付宝\",\"min\":100,\"max\":1000000},"
      + "{\"type\":\"MOBILE_WEIXIN\",\"name\":\"微信支付\",\"min\":100,\"max\":1000000},"
      + "{\"type\":\"JCARD\",\"name\":\"骏网一卡通\",\"min\":1000,\"max\":1000000}]}";

  /** The pay centre the launcher's 1025 opens through Matrix; its answers go to results. */
  static PayCenterView openPayCentre(List<String> results, final ContainerActivity[] pay, String user) throws Exception {
    // A host activity gives Matrix a context, and each answer the pay page sends back is appended
    // to results.
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent(game, ContainerActivity.class);
    intent.putExtra("function_code", 1025);
    intent.putExtra("amount", "600");
    intent.putExtra("product_name", "宝石");
    intent.putExtra("qihoo_user_id", user);
    Matrix.invokeActivity(game, intent, data -> results.add(data));
    // The started intent is recorded rather than run, so the page is built from it here and stored
    // in pay[0] for the caller to check.
    pay[0] = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    // The pay centre view may be placed after setup, so this waits until it is the content root.
    LoopbackServer.await(() -> ((ViewGroup) pay[0].findViewById(android.R.id.content)).getChildAt(0) instanceof PayCenterView);
    return (PayCenterView) ((ViewGroup) pay[0].findViewById(android.R.id.content)).getChildAt(0);
  }

  /** Presses the button labelled text of the pay dialog showing now. */
  static void press(String text) {
    // Needs a current pay dialog; without one, getCurrent() returns null and the call throws.
    ContainerActivityTest.withText(PayDialog.getCurrent().getWindow().getDecorView(), text).performClick();
  }

  /** Picks the list's item at index; the pay dialog shows the failure, and its OK gives the caller one failed result. */
  static void chooseAndExpectOneFailure(ListView list, int index, List<String> results) throws Exception {
    // Clicks the row at index with row id 0, then waits for the pay dialog, since the order answer
    // arrives asynchronously.
    list.performItemClick(list.getAdapter().getView(index, null, list), index, 0);
    LoopbackServer.await(() -> PayDialog.getCurrent() != null && PayDialog.getCurrent().isShowing());
    assertTrue(ContainerActivityTest.withText(PayDialog.getCurrent().getWindow().getDecorView(), "支付失败") != null);
    press("确定");
    assertEquals(1, results.size());
    // error_code 1 marks a failed payment, unlike the -1 that closing from the menu gives.
    assertEquals(1, new JSONObject(results.get(0)).getInt("error_code"));
  }

  @Test
  public void unpaidOrderOnEitherChannelShowsItsResultAndAnswersTheCaller() throws Exception {
    try (LoopbackServer server = new LoopbackServer()
        .answer("/page/mobile_config_v3.json", CHANNELS)
        .answer("/order/create", "{\"code\":\"success\",\"paydata\":\"order\",\"order_id\":\"O1\"}")) {
      // Each round opens a fresh page with its own result list, so one channel's answers never
      // count toward the other.
      for (int channel = 0; channel < 2; channel++) {
        List<String> results = new ArrayList<String>();
        ContainerActivity[] pay = new ContainerActivity[1];
        PayCenterView centre = openPayCentre(results, pay, null);
        ListView list = centre.getPayList();
        // At first only one channel shows, and the other-pay row expands the list.
        assertEquals(1, list.getAdapter().getCount());
        centre.getOtherPayLayout().performClick();
        // 6 yuan: the game card (from 10 yuan) is not offered.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(channel == 0 ? "zfb" : "MOBILE_WEIXIN", ((PayChannelInfo) list.getAdapter().getItem(channel)).getPaymentType());
        assertTrue(results.isEmpty());

        chooseAndExpectOneFailure(list, channel, results);
        // The failed payment also finishes the pay page.
        assertTrue(pay[0].isFinishing());
      }
    }
  }

  @Test
  public void orderAnswerWithoutAnOrderOnEitherChannelShowsAFailureAndAnswersTheCaller() throws Exception {
    // errno 1 with no order_id, so the order cannot go ahead on either channel.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/page/mobile_config_v3.json", CHANNELS)
        .answer("/order/create", "{\"errno\":1,\"errmsg\":\"busy\"}")) {
      for (int channel = 0; channel < 2; channel++) {
        List<String> results = new ArrayList<String>();
        ContainerActivity[] pay = new ContainerActivity[1];
        PayCenterView centre = openPayCentre(results, pay, null);
        ListView list = centre.getPayList();
        centre.getOtherPayLayout().performClick();
        chooseAndExpectOneFailure(list, channel, results);
      }
    }
  }

  @Test
  public void withholdingSignWithoutTheChannelAppShowsAFailureAndAnswersTheCaller() throws Exception {
    // Adds a ZFB_DAIKOU channel at the end of the channel array; the order answer carries a
    // sign_url inside paydata.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/alipay/sign_status", "{\"error_code\":0,\"sign_uri\":\"\"}")
        .answer("/page/mobile_config_v3.json", CHANNELS.replace("]}", ",{\"type\":\"ZFB_DAIKOU\",\"name\":\"免密支付\",\"min\":100,\"max\":1000000}]}"))
        .answer("/order/create", "{\"error_code\":0,\"order_id\":\"O2\",\"paydata\":\"{\\\"sign_url\\\":\\\"https://sign.example/s\\\"}\"}")) {
      // Signs in through code 257 with token t9 and user q9, and the accepted login is cleared
      // right after the call.
      Activity game = Robolectric.buildActivity(Activity.class).setup().get();
      Intent login = new Intent(game, ContainerActivity.class);
      login.putExtra("function_code", 257);
      Matrix.acceptLogin("t9", "q9");
      Matrix.invokeActivity(game, login, data -> { });
      Matrix.acceptLogin(null);
      // The user is signed (empty sign_uri), the channel app is not installed: the order still asks to sign.
      shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
      // With activity checks on, a start that no installed activity matches fails, so the
      // channel's sign step cannot open and the payment must fail.
      List<String> results = new ArrayList<String>();
      ContainerActivity[] pay = new ContainerActivity[1];
      PayCenterView centre = openPayCentre(results, pay, "q9");
      ListView list = centre.getPayList();
      centre.getOtherPayLayout().performClick();
      // Scans for the ZFB_DAIKOU row, since its position depends on how the list orders channels;
      // a missing row runs the scan past the adapter's end.
      int daikou = 0;
      while (!"ZFB_DAIKOU".equals(((PayChannelInfo) list.getAdapter().getItem(daikou)).getPaymentType())) {
        daikou++;
      }
      chooseAndExpectOneFailure(list, daikou, results);
      assertTrue(pay[0].isFinishing());
    } finally {
      // Clears the login so the next test does not start signed in.
      LoginInfo.setLogin(null, null);
    }
  }

  @Test
  public void payListAndOtherPayRowShowInsideTheCard() throws Exception {
    try (LoopbackServer server = new LoopbackServer().answer("/page/mobile_config_v3.json", CHANNELS)) {
      PayCenterView centre = openPayCentre(new ArrayList<String>(), new ContainerActivity[1], null);
      // Runs pending main-looper work, layout included, so the heights are measured.
      shadowOf(android.os.Looper.getMainLooper()).idle();
      // The amount and hint rows wrap their text and leave the card's height to the pay list below.
      assertTrue(centre.getPayList().getHeight() > 0);
      assertTrue(centre.getOtherPayLayout().getHeight() > 0);
    }
  }

  @Test
  public void signStatusIsAskedForTheSignedInUser() throws Exception {
    try (LoopbackServer server = new LoopbackServer()
        .answer("/alipay/sign_status", "{\"error_code\":0,\"sign_uri\":\"\"}")
        .answer("/page/mobile_config_v3.json", CHANNELS)) {
      // The same sign-in as in the withholding test, done before the pay centre opens.
      Activity game = Robolectric.buildActivity(Activity.class).setup().get();
      Intent login = new Intent(game, ContainerActivity.class);
      login.putExtra("function_code", 257);
      Matrix.acceptLogin("t9", "q9");
      Matrix.invokeActivity(game, login, data -> { });
      Matrix.acceptLogin(null);
      openPayCentre(new ArrayList<String>(), new ContainerActivity[1], "q9");
      // Token t9 can come only from the sign-in, since the pay intent carries no token.
      assertTrue(server.requests.get(0).startsWith("/alipay/sign_status?"));
      assertTrue(server.requests.get(0).endsWith("&qihoo_user_id=q9&access_token=t9"));
    } finally {
      LoginInfo.setLogin(null, null);
    }
  }

  @Test
  public void menuOpensItsEntriesAndCloseAsksBeforeLeaving() throws Exception {
    try (LoopbackServer server = new LoopbackServer().answer("/page/mobile_config_v3.json", CHANNELS)
        .answer("/alipay/sign_status", "{\"error_code\":0}")) {
      List<String> results = new ArrayList<String>();
      ContainerActivity[] pay = new ContainerActivity[1];
      PayCenterView centre = openPayCentre(results, pay, "u1");

      // Records and Alipay management open their own pages; what those answer is not the pay call's.
      View[] entries = {centre.getTransactionItem(), centre.getPayManagerItem()};
      // pages[i] is the control class expected for the page that entries[i] opens.
      Class<?>[] pages = {PayRecordControl.class, AlipayManageControl.class};
      for (int i = 0; i < entries.length; i++) {
        // Opens the menu and idles the looper so the entry is attached before it is clicked.
        centre.getBackContainer().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(entries[i].isAttachedToWindow());
        entries[i].performClick();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(pay[0]).getNextStartedActivity()).setup().get();
        assertTrue(pages[i].isInstance(page.getActivityControl()));
        // Answers the opened page with "-1"; results stays empty, because that answer belongs to
        // the opened page and not to the pay call.
        page.execCallback("-1");
      }
      assertTrue(results.isEmpty());

      // Close asks first. Continuing keeps the page and sends nothing, and confirming ends it with
      // a single answer of error_code -1.
      centre.getCloseContainer().performClick();
      assertTrue(PayDialog.getCurrent().isShowing());
      press("继续支付");
      assertTrue(!pay[0].isFinishing() && results.isEmpty());
      centre.getCloseContainer().performClick();
      press("确认退出");
      assertTrue(pay[0].isFinishing());
      assertEquals(1, results.size());
      assertEquals(-1, new JSONObject(results.get(0)).getInt("error_code"));
    }
  }

  @Test
  public void orderWithoutACouponSendsAnEmptyCouponId() {
    // The coupon list's "no coupon" choice leaves coupon_id empty.
    Intent intent = new Intent().putExtra("amount", "600").putExtra("coupon_id", "");
    // The query follows ORDER_URL as pay_type, amount and then coupon_id, and an empty coupon_id
    // still appears as a bare key.
    assertEquals(PayProcessor.ORDER_URL + "pay_type=zfb&amount=600&coupon_id=", PayProcessor.orderUrl(intent, "zfb"));
  }
}
