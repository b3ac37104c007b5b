package com.qihoo.gamecenter.sdk.support.horselamp.ui;

/** Told when the marquee is tapped or closed; the marquee has hidden itself first. */
public interface HorseLampListener {

  void onClick();

  void onClose();
}
