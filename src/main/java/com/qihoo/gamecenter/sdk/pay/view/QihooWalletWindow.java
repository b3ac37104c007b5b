/*
 * Builds the wallet menu, a list of eight fixed entries each carrying a container function code. A
 * tap copies the intent this window was started with, drops its "params" extra, points the copy at
 * ContainerActivity with that entry's function_code and starts it. The window's own activity stays
 * open until back finishes it.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import java.util.ArrayList;

/**
 * The wallet (the float window's home, 1030): its entries open the SDK's account pages in the
 * container (recharge, coupons and their rules, pay records, pay password, card package, bound
 * bank cards, default pay type).
 */
public class QihooWalletWindow extends LinearLayout {

  private final Activity activity;
  private final Intent intent;
  /**
   * Shown in insertion order; a tapped position is turned back into its entry through the adapter.
   */
  final ArrayList<WalletItemView.ItemData> items = new ArrayList<WalletItemView.ItemData>();
  final ListView list;

  public QihooWalletWindow(Activity activity, Intent intent) {
    super(activity);
    this.activity = activity;
    this.intent = intent;
    setOrientation(VERTICAL);
    TextView title = new TextView(activity);
    title.setText("我的钱包");
    addView(title);
    // Every value is empty, so each row's right column is blank.
    items.add(new WalletItemView.ItemData("充值360币", "", ContainerActivity.RECHARGE));
    items.add(new WalletItemView.ItemData("我的代金券", "", ContainerActivity.COUPONS));
    items.add(new WalletItemView.ItemData("代金券规则", "", ContainerActivity.COUPON_RULES));
    items.add(new WalletItemView.ItemData("支付记录", "", ContainerActivity.PAY_RECORDS));
    items.add(new WalletItemView.ItemData("支付密码", "", ContainerActivity.PAY_PASSWORD));
    items.add(new WalletItemView.ItemData("我的卡包", "", ContainerActivity.CARD_PACKAGE));
    items.add(new WalletItemView.ItemData("银行卡管理", "", ContainerActivity.BOUND_CARDS));
    items.add(new WalletItemView.ItemData("默认支付方式", "", ContainerActivity.PAY_TYPE));
    list = new ListView(activity);
    final WalletItemAdapter adapter = new WalletItemAdapter(activity, items);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(adapter.getItemAt(position));
      }
    });
    addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
  }

  void open(WalletItemView.ItemData item) {
    // A null entry opens nothing.
    if (item == null) {
      return;
    }
    // A copy, so this window's intent keeps its extras; the new page gets all of them except
    // "params".
    Intent page = new Intent(intent);
    // Removed so the opened page does not receive this window's "params" extra.
    page.removeExtra("params");
    page.setClass(activity, ContainerActivity.class);
    // function_code tells the container which page to show.
    page.putExtra("function_code", item.functionCode);
    activity.startActivity(page);
  }

  public void onShow() {
    list.requestFocus();
  }

  public void handleBack() {
    activity.finish();
  }
}
