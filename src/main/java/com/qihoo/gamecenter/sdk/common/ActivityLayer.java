package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/** One screen of the SDK: run installs its control on the host. */
public interface ActivityLayer {

  void run(ActivityHost host, Intent intent);
}
