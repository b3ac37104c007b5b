/*
 * Builds one title per channel and tags each with its PayChannelInfo, so a click handler can read
 * the channel back from the view.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

import java.util.List;

/** The pay page's channel titles, one per channel, each tagged with its PayChannelInfo. */
public class PayTypeView extends LinearLayout {

  public PayTypeView(Context context) {
    super(context);
  }

  public PayTypeView(Context context, List channels) {
    this(context);
    for (Object o : channels) {
      TextView title = new TextView(context);
      // Every element must be a PayChannelInfo, or this cast throws ClassCastException.
      title.setText(((PayChannelInfo) o).getName());
      title.setTag(o);
      addView(title);
    }
  }

  public int getCount() {
    return getChildCount();
  }

  public View getItemView(int index) {
    return getChildAt(index);
  }
}
