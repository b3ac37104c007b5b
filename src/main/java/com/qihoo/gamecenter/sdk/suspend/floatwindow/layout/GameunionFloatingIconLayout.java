/*
 * Builds the float icon as one inner frame of stacked layers: the picture, a flash image, a busy
 * ring and a small red dot pinned to the top right. Each layer gets a ResIds id so it can be
 * looked up. The picture loads from info's iconUrl when that is non-empty, and uses a built-in
 * drawable otherwise, including when info is null.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.RotateIconView;
import com.qihoo.gamecenter.sdk.suspend.res.ResIds;

/** The float icon: its picture, flash, red point and busy ring, under the ids of ResIds. */
public class GameunionFloatingIconLayout extends FrameLayout {

  public GameunionFloatingIconLayout(Context context, FloatWindowManager.FloatInfo info) {
    super(context);
    FrameLayout icon = new FrameLayout(context);
    icon.setId(ResIds.floatIcon);
    ImageView image = new ImageView(context);
    image.setId(ResIds.iconImage);
    PayResourceLoader loader = PayResourceLoader.getInstance(context);
    if (info != null && info.iconUrl != null && info.iconUrl.length() > 0) {
      loader.load(image, info.iconUrl);
    } else {
      image.setImageDrawable(loader.getDrawable(67108966));
    }
    icon.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    ImageView flash = new ImageView(context);
    flash.setId(ResIds.flashImage);
    // The flash, ring and dot start gone; children added later draw on top, so the dot covers the
    // ring, which covers the flash and the picture.
    flash.setVisibility(View.GONE);
    icon.addView(flash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    RotateIconView rotate = new RotateIconView(context);
    rotate.setId(ResIds.rotateIcon);
    rotate.setVisibility(View.GONE);
    icon.addView(rotate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    ImageView red = new ImageView(context);
    red.setId(ResIds.redPoint);
    GradientDrawable dot = new GradientDrawable();
    dot.setShape(GradientDrawable.OVAL);
    dot.setColor(0xFFFF0000);
    red.setImageDrawable(dot);
    red.setVisibility(View.GONE);
    // These sizes are raw pixels, so the 16 by 16 dot is not scaled for screen density.
    icon.addView(red, new LayoutParams(16, 16, Gravity.TOP | Gravity.RIGHT));
    addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }
}
