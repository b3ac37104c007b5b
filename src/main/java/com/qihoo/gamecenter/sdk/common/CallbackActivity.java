package com.qihoo.gamecenter.sdk.common;

/**
 * The host side a layer talks to: it installs the layer's control, which then receives the
 * Activity's life cycle, and it hands a result back to whoever started the SDK call.
 */
public interface CallbackActivity {

  void setActivityControl(BaseActivityControl control);

  void execCallback(String data);
}
