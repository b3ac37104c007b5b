package com.qihoo.gamecenter.sdk.common;

/** The host a pay page hands its result to. */
public interface PayCallbackHost {

  void execCallback(String data);
}
