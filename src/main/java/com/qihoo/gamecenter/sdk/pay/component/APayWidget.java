package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/**
 * Base of the pay forms (card detail, bind card): a vertical LinearLayout with the SDK's
 * drawables. setLayoutMode (65281 landscape, 65282 portrait) builds the form's content.
 */
public class APayWidget extends LinearLayout {

  protected static final String TAG = "APayWidget";

  protected final PayResourceLoader resLoader;

  public APayWidget(Context context) {
    super(context);
    setOrientation(VERTICAL);
    resLoader = PayResourceLoader.getInstance(context);
  }

  @Override
  public void setLayoutMode(int mode) {
    buildContent(mode);
  }

  /** Builds the form for the layout mode; nothing by default. */
  public void buildContent(int payState) {
  }

  /** Text sizes are given in dip already. */
  protected float scaleTextSize(float size) {
    return size;
  }
}
