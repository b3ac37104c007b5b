package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayCenterTest {

  static final String CHANNELS = "{\"channels\":["
      + "{\"type\":\"zfb\",\"name\":\"支付宝\",\"min\":100,\"max\":1000000},"
      + "{\"type\":\"MOBILE_WEIXIN\",\"name\":\"微信支付\",\"min\":100,\"max\":1000000},"
      + "{\"type\":\"JCARD\",\"name\":\"骏网一卡通\",\"min\":1000,\"max\":1000000}]}";

  @Test
  public void payCentreListsTheChannelsAndTheChosenOneAnswersUnpaid() throws Exception {
    try (LoopbackServer server = new LoopbackServer()
        .answer("/page/mobile_config_v3.json", CHANNELS)
        .answer("/order/create", "{\"code\":\"success\",\"paydata\":\"order\",\"order_id\":\"O1\"}")) {
      Activity game = Robolectric.buildActivity(Activity.class).setup().get();
      Intent intent = new Intent(game, ContainerActivity.class);
      intent.putExtra("function_code", 1025);
      intent.putExtra("amount", "600");
      intent.putExtra("product_name", "宝石");
      Matrix.invokeActivity(game, intent, data -> { });
      final ContainerActivity pay = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

      LoopbackServer.await(() -> pay.findViewById(android.R.id.content) != null
          && ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0) instanceof PayCenterView);
      PayCenterView centre = (PayCenterView) ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
      ListView list = centre.c();
      assertEquals(1, list.getAdapter().getCount());
      centre.g().performClick();
      // 6 yuan: the game card (from 10 yuan) is not offered.
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("zfb", ((PayChannelInfo) list.getAdapter().getItem(0)).getPaymentType());
      assertEquals("MOBILE_WEIXIN", ((PayChannelInfo) list.getAdapter().getItem(1)).getPaymentType());

      list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
      LoopbackServer.await(() -> "unpaid".equals(PayUtils.getErrorReason(pay)));
    }
  }
}
