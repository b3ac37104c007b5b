package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;

/** The pay page's advert picture: an AspectRatioImageView (481:78) of its container. */
public class APayContainer$QihooBiChargeTipImageView extends AspectRatioImageView {

  final APayContainer container;

  public APayContainer$QihooBiChargeTipImageView(APayContainer container, Context context) {
    super(context);
    this.container = container;
  }
}
