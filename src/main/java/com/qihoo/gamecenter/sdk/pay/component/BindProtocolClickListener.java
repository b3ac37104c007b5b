package com.qihoo.gamecenter.sdk.pay.component;

/** Told when the card-binding agreement is tapped. */
public interface BindProtocolClickListener {

  void onProtocolClick();
}
