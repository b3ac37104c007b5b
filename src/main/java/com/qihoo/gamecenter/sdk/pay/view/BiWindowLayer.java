/*
 * Binds a host activity to the payment window. run stores the activity and intent, matches the
 * landscape setting to the current orientation (2 is landscape), and installs a
 * BiWindowActivityControl that later reads these package-private fields.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

public class BiWindowLayer
  implements ActivityLayer
{
  Activity activity;
  QihooBiWindow biWindow;
  /**
   * Becomes true after the window's first focus callback.
   */
  boolean contentShown = false;
  Intent intent;

  @Override
  public void run(ActivityHost paramActivityHost, Intent paramIntent)
  {
    this.activity = ((Activity)paramActivityHost);
    this.intent = paramIntent;
    OrientationUtil.setLandscape(this.activity.getResources().getConfiguration().orientation == 2, this.activity);
    try
    {
      ((CallbackActivity)this.activity).setActivityControl(new BiWindowActivityControl(this, paramActivityHost));
    }
    catch (Throwable localThrowable)
    {
      // If the cast or the install throws, the error is only logged, so no control runs and no
      // window is ever created.
      Logger.error("360MONEYLayer", "error on set control", localThrowable.getLocalizedMessage());
      localThrowable.printStackTrace();
    }
  }
}
