package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.util.ConfigCache;

/**
 * The choice of the default pay type: 1 withholding ("ZFB_DAIKOU"), 2 channel A ("zfb"), 3
 * Weixin ("MOBILE_WEIXIN"), and a close button. A tap selects the type and tells the listener.
 */
public class SwitchPayTypeView extends LinearLayout {

  /** Told which type (1, 2 or 3) was tapped. */
  public interface PayTypeListener {
    void onPayTypeSelected(int type);
  }

  static final String[] TYPES = {"ZFB_DAIKOU", "zfb", "MOBILE_WEIXIN"};
  static final String[] LABELS = {"支付宝免密支付", "支付宝", "微信支付"};

  private final Activity activity;
  private final Button[] items = new Button[3];
  private final TextView closeView;
  private PayTypeListener listener;
  private int curState = 1;

  public SwitchPayTypeView(Activity activity) {
    super(activity);
    this.activity = activity;
    setOrientation(VERTICAL);
    setBackgroundColor(Color.WHITE);
    closeView = new TextView(activity);
    closeView.setText("×");
    closeView.setGravity(Gravity.RIGHT);
    addView(closeView);
    for (int i = 0; i < items.length; i++) {
      final int state = i + 1;
      items[i] = new Button(activity);
      items[i].setText(LABELS[i]);
      items[i].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setCurState(state);
          if (listener != null) {
            listener.onPayTypeSelected(state);
          }
        }
      });
      addView(items[i]);
    }
  }

  public void setMenuItemClickListener(PayTypeListener listener) {
    this.listener = listener;
  }

  public void setCloseClickListener(View.OnClickListener listener) {
    closeView.setOnClickListener(listener);
  }

  public void setCurState(int state) {
    curState = state;
    for (int i = 0; i < items.length; i++) {
      items[i].setSelected(i + 1 == state);
    }
  }

  public int getCurState() {
    return curState;
  }

  /** The type of the selected item. */
  public String getSelectedType() {
    return TYPES[curState - 1];
  }

  /** Keeps state's type as the default pay type. */
  public void saveState(int state) {
    ConfigCache.savePayType(activity, TYPES[state - 1]);
  }

  public void disableDaikouItem() {
    items[0].setEnabled(false);
  }

  /** Without a user only Weixin stays. */
  public void disableUserItems() {
    items[0].setEnabled(false);
    items[1].setEnabled(false);
  }
}
