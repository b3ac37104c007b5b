/*
 * Drives the account pages of the container activity under Robolectric, each page started the way
 * a game starts it, with a loopback server answering the page's requests where a test needs
 * answers. The static helpers open a page by function code, take its root view and search a view
 * tree by type. The tests chain them: open a page, wait for the server's answer to reach the
 * views, act on a view, then check the views, the toast, the pay dialog or the last request sent.
 * The user id u1 and token t1 that open sets reappear in the request URLs the tests expect.
 */
package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.activity.ContainerActivityTest;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.PayPwdLimitSetView;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdCustomRadioButton;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdRadioContainerView;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;
import com.qihoo.gamecenter.sdk.pay.view.QihooCouponWindow;
import com.qihoo.gamecenter.sdk.pay.view.WalletItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountPagesTest {

  /**
   * Builds a plain host activity first so the intent has a context to start from, then builds and
   * sets up the container page from that intent. The function code picks the page, and the user id
   * and token are what its requests later carry.
   */
  static ContainerActivity open(int functionCode) {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent(game, ContainerActivity.class);
    intent.putExtra("function_code", functionCode);
    intent.putExtra("qihoo_user_id", "u1");
    intent.putExtra("access_token", "t1");
    return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
  }

  static View content(Activity activity) {
    // Takes the first child of the content frame, which is the root view the page placed there.
    return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * Walks the tree depth first, root before children, appending every view of the type to out and
   * returning out. So get(0) is the first match in tree order and get(1) the second, and a root
   * that is itself a match is included.
   */
  static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
    if (type.isInstance(root)) {
      out.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        find(((ViewGroup) root).getChildAt(i), type, out);
      }
    }
    return out;
  }

  /** Taps the limit amount's button under root. */
  static void choose(View root, String amount) {
    // Clicks every button whose tag equals amount. Buttons with a null tag never match, and if no
    // tag matches, nothing is clicked.
    for (PayPwdCustomRadioButton button : find(root, PayPwdCustomRadioButton.class, new ArrayList<PayPwdCustomRadioButton>())) {
      if (amount.equals(button.getTag())) {
        button.performClick();
      }
    }
  }

  @Test
  public void payRecordsListWhatTheServerReturned() throws Exception {
    // Two full records and a third with only an id, which the page is expected to leave out.
    String records = "{\"error_code\":0,\"total\":2,\"records\":["
        + "{\"id\":\"1\",\"status\":\"1\",\"created_time\":\"1700000000\",\"amount\":\"600\",\"status_text\":\"成功\",\"pay_type_name\":\"支付宝\",\"product_name\":\"宝石\"},"
        + "{\"id\":\"2\",\"status\":\"1\",\"created_time\":\"1700000100\",\"amount\":\"1200\",\"status_text\":\"成功\",\"pay_type_name\":\"微信\",\"product_name\":\"金币\"},"
        + "{\"id\":\"3\"}]}";
    try (LoopbackServer server = new LoopbackServer().answer("/page/history_list_v2", records)) {
      final ContainerActivity page = open(ContainerActivity.PAY_RECORDS);
      final PayInfoView view = (PayInfoView) content(page);
      // The list fills only after the server answers, so the count is read once it is above zero.
      LoopbackServer.await(() -> view.getSuccessAdapter().getCount() > 0);
      // The record without its fields is skipped.
      assertEquals(2, view.getSuccessAdapter().getCount());
    }
  }

  @Test
  public void couponsListWhatTheServerReturnedOrSayWhyNot() throws Exception {
    String coupons = "{\"errno\":0,\"data\":[{\"coupon_id\":\"c1\",\"balance\":\"500\",\"coupon_limit\":\"1000\"}]}";
    try (LoopbackServer server = new LoopbackServer().answer("/coupon/list", coupons)) {
      final ContainerActivity page = open(ContainerActivity.COUPONS);
      // The coupon list loads once the window gains focus, so the test reports focus by hand.
      page.onWindowFocusChanged(true);
      final ListView list = find(content(page), ListView.class, new ArrayList<ListView>()).get(0);
      // One coupon in the answer gives one list row.
      LoopbackServer.await(() -> list.getAdapter().getCount() == 1);
    }
    // Opened again after the server is closed, the request cannot connect, and the page shows the
    // message in its second text view instead of a list.
    final ContainerActivity refused = open(ContainerActivity.COUPONS);
    refused.onWindowFocusChanged(true);
    final QihooCouponWindow window = (QihooCouponWindow) content(refused);
    LoopbackServer.await(() -> find(window, TextView.class, new ArrayList<TextView>()).get(1).getText().toString().equals("网络环境不通"));
  }

  @Test
  public void payPasswordPageSaysWhenItsStateCannotBeLoaded() throws Exception {
    // With no server running, the state request fails and the page reports it by a toast.
    ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
    page.onWindowFocusChanged(true);
    LoopbackServer.await(() -> "信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void limitViewAsksToConfirmOnlyARealChange() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PayPwdLimitSetView view = new PayPwdLimitSetView(activity);
    // A one-slot array, so the anonymous listener can store the id it is given.
    final int[] reported = {0};
    view.setOnBtnClickListener(new PayBtnClickListener() {
      @Override
      public void onBtnClick(int id, View v, Object... args) {
        reported[0] = id;
      }
    });
    // With the switch on and a limit of 20000, the amount button tagged "200" is the one checked.
    view.setParams(Boolean.TRUE, 20000L, new ArrayList<Long>(Arrays.asList(100L, 200L, 500L)));
    PayPwdRadioContainerView amounts = find(view, PayPwdRadioContainerView.class, new ArrayList<PayPwdRadioContainerView>()).get(0);
    assertEquals("200", amounts.getCheckedButton().getTag());

    Intent intent = new Intent();
    // Applying with the checked amount unchanged reports id 65305 to the listener and shows no
    // dialog.
    view.applyIntent(intent);
    assertEquals(65305, reported[0]);
    assertTrue(PayDialog.getCurrent() == null);

    // After picking another amount, the same apply call shows a confirmation dialog instead.
    choose(amounts, "500");
    assertEquals("500", amounts.getCheckedButton().getTag());
    view.applyIntent(intent);
    assertTrue(PayDialog.getCurrent().isShowing());
  }

  @Test
  public void payPasswordIsTypedAndSentThenItsLimitsOpen() throws Exception {
    // has_pwd 0 makes the page offer to set a password first, and the limits view appears only
    // after /paypwd/set succeeds.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/paypwd/query_limit", "{\"errno\":0,\"has_pwd\":0,\"limit_on\":1,\"limit\":20000,\"options\":[10000,20000,50000]}")
        .answer("/paypwd/set", "{\"errno\":0}")) {
      final ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
      page.onWindowFocusChanged(true);
      // Waits for the set-password entry; its parent row, not the text itself, takes the click.
      LoopbackServer.await(() -> ContainerActivityTest.withText(content(page), "设置手机支付密码") != null);
      ((View) ContainerActivityTest.withText(content(page), "设置手机支付密码").getParent()).performClick();
      // The password dialog is the current pay dialog, and its first edit field takes the
      // password.
      View dialog = PayDialog.getCurrent().getWindow().getDecorView();
      find(dialog, EditText.class, new ArrayList<EditText>()).get(0).setText("123456");
      ContainerActivityTest.withText(dialog, "确定").performClick();

      LoopbackServer.await(() -> !find(content(page), PayPwdLimitSetView.class, new ArrayList<PayPwdLimitSetView>()).isEmpty());
      // The password travels as the MD5 of what was typed, as the last parameter of the last
      // request.
      assertTrue(server.requests.get(server.requests.size() - 1).endsWith("&pwd=" + Md5Util.getMd5("123456")));
      PayPwdRadioContainerView amounts = find(content(page), PayPwdRadioContainerView.class, new ArrayList<PayPwdRadioContainerView>()).get(0);
      // The server's limit of 20000 checks the button tagged "200".
      assertEquals("200", amounts.getCheckedButton().getTag());
    }
  }

  @Test
  public void aLimitChosenIsConfirmedAndSentWhenThePageIsLeft() throws Exception {
    // With a password already set, the page goes straight to the limits view.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/paypwd/query_limit", "{\"errno\":0,\"has_pwd\":1,\"limit_on\":1,\"limit\":20000,\"options\":[10000,20000,50000]}")
        .answer("/paypwd/set_limit", "{\"errno\":0}")) {
      final ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
      LoopbackServer.await(() -> !find(content(page), PayPwdLimitSetView.class, new ArrayList<PayPwdLimitSetView>()).isEmpty());
      choose(content(page), "500");
      // A changed limit holds the page back on leaving: it stays open and asks for confirmation
      // first.
      page.onBackPressed();
      assertTrue(!page.isFinishing());
      // Confirming sends the new limit, and the page finishes once the server agrees. Tag "500"
      // goes out as limit=50000, after the user id and token from open.
      ContainerActivityTest.withText(PayDialog.getCurrent().getWindow().getDecorView(), "确定").performClick();
      LoopbackServer.await(() -> page.isFinishing());
      assertEquals("/paypwd/set_limit?qihoo_user_id=u1&access_token=t1&limit=50000", server.requests.get(server.requests.size() - 1));
      assertEquals("小额免密的金额修改成功", ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void backFromALimitNotAmongTheAmountsSendsNothingUnasked() throws Exception {
    // The stored limit of 30000 matches neither listed amount, 10000 or 50000.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/paypwd/query_limit", "{\"errno\":0,\"has_pwd\":1,\"limit_on\":1,\"limit\":30000,\"options\":[10000,50000]}")) {
      final ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
      LoopbackServer.await(() -> !find(content(page), PayPwdLimitSetView.class, new ArrayList<PayPwdLimitSetView>()).isEmpty());
      // Leaving without picking an amount sends no set_limit, so the last request is still the
      // initial query.
      page.onBackPressed();
      assertTrue(server.requests.get(server.requests.size() - 1).startsWith("/paypwd/query_limit"));
    }
  }

  @Test
  public void turningTheLimitOnWithout200SendsAListedAmount() throws Exception {
    // The limit is off and 0, and 20000 is not among the listed amounts.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/paypwd/query_limit", "{\"errno\":0,\"has_pwd\":1,\"limit_on\":0,\"limit\":0,\"options\":[10000,30000,50000]}")
        .answer("/paypwd/set_limit", "{\"errno\":0}")) {
      final ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
      LoopbackServer.await(() -> !find(content(page), PayPwdLimitSetView.class, new ArrayList<PayPwdLimitSetView>()).isEmpty());
      // Clicks the buttons that carry no tag, which the test expects to switch the limit on.
      for (PayPwdCustomRadioButton button : find(content(page), PayPwdCustomRadioButton.class, new ArrayList<PayPwdCustomRadioButton>())) {
        if (button.getTag() == null) {
          button.performClick();
        }
      }
      page.onBackPressed();
      ContainerActivityTest.withText(PayDialog.getCurrent().getWindow().getDecorView(), "确定").performClick();
      LoopbackServer.await(() -> page.isFinishing());
      // Since 20000 is not listed, the test expects the first listed amount, 10000, to be sent.
      assertEquals("/paypwd/set_limit?qihoo_user_id=u1&access_token=t1&limit=10000", server.requests.get(server.requests.size() - 1));
    }
  }

  @Test
  public void boundCardsOpenFromTheWalletAndUnbindTheCardByItsNumber() throws Exception {
    String cards = "{\"errno\":0,\"cards\":[{\"card_no\":\"6222000011112222\",\"bank_code\":\"ICBC\","
        + "\"bank_name\":\"工商银行\",\"single_limit\":500000,\"monthly_limit\":2000000}]}";
    // One bound card answers the query, and the unbind succeeds.
    try (LoopbackServer server = new LoopbackServer().answer("/card/query", cards).answer("/card/unbind", "{\"errno\":0}")) {
      // Opens the page of code 1030 and clicks the entry whose item title is the card-management
      // text, which starts a new container page.
      ContainerActivity wallet = open(1030);
      ListView entries = find(content(wallet), ListView.class, new ArrayList<ListView>()).get(0);
      for (int i = 0; i < entries.getAdapter().getCount(); i++) {
        if ("银行卡管理".equals(((WalletItemView.ItemData) entries.getAdapter().getItem(i)).title)) {
          entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
        }
      }
      // Robolectric records the start instead of running it, so the test builds the started page
      // itself from the recorded intent.
      Intent started = shadowOf(wallet).getNextStartedActivity();
      assertEquals(ContainerActivity.BOUND_CARDS, started.getIntExtra("function_code", 0));
      final ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
      // Waits for the text 5000元, which the test expects from the card's single_limit of 500000.
      LoopbackServer.await(() -> ContainerActivityTest.withText(page, "5000元") != null);

      ContainerActivityTest.withText(page, "解绑").performClick();
      // The unbind request names the card by number and then bank code, as its last parameters.
      LoopbackServer.await(() -> server.requests.get(server.requests.size() - 1).startsWith("/card/unbind"));
      assertTrue(server.requests.get(server.requests.size() - 1).endsWith("&card_no=6222000011112222&bank_code=ICBC"));
    }
  }

  @Test
  public void thePayPasswordPageHandsItsSwitchBackWhenItCloses() throws Exception {
    // limit_on 1 here is what the page hands back as pay_pwd_switch.
    try (LoopbackServer server = new LoopbackServer()
        .answer("/paypwd/query_limit", "{\"errno\":0,\"has_pwd\":1,\"limit_on\":1,\"limit\":20000,\"options\":[10000,20000,50000]}")) {
      final ContainerActivity page = open(ContainerActivity.PAY_PASSWORD);
      LoopbackServer.await(() -> !find(content(page), PayPwdLimitSetView.class, new ArrayList<PayPwdLimitSetView>()).isEmpty());
      // With the limit left unchanged, back finishes the page at once, with no dialog.
      page.onBackPressed();
      // The caller receives the result set by the time the page finishes; onDestroy comes later.
      assertTrue(page.isFinishing());
      assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("pay_pwd_switch", 0));
    }
  }
}
