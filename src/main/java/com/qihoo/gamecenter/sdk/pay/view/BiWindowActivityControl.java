/*
 * Handles the lifecycle callbacks that the host activity forwards for the payment window.
 * onCreateControl builds a QihooBiWindow from the layer's activity and intent and makes it the
 * content view. Later results, back presses and the first focus gain are passed on to that window.
 * All state is kept in the BiWindowLayer, which must already hold its activity and intent when
 * onCreateControl runs.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

class BiWindowActivityControl extends BaseActivityControl
{
  final BiWindowLayer layer;

  public BiWindowActivityControl(BiWindowLayer paramBiWindow, ActivityHost paramActivityHost)
  {
    super(paramActivityHost);
    this.layer = paramBiWindow;
  }

  @Override
  public void onActivityResultControl(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResultControl(paramInt1, paramInt2, paramIntent);
    // Results that arrive before onCreateControl has built the window are dropped.
    if (this.layer.biWindow != null)
      this.layer.biWindow.setOnresult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onBackPressedControl()
  {
    // Back is left entirely to the window; this method never finishes the activity itself.
    if (this.layer.biWindow != null)
      this.layer.biWindow.handleBackPressed();
  }

  @Override
  public void onCreateControl(Bundle paramBundle)
  {
    super.onCreateControl(paramBundle);
    this.layer.activity.getWindow().setBackgroundDrawable(null);
    this.layer.biWindow = new QihooBiWindow(this.layer.activity, this.layer.intent);
    this.layer.activity.setContentView(this.layer.biWindow);
  }

  @Override
  public void onDestroyControl()
  {
    super.onDestroyControl();
  }

  @Override
  public void onNewIntentControl(Intent paramIntent)
  {
    if (paramIntent != null)
    {
      int i = paramIntent.getIntExtra("action_code", -1);
      // For either of these two codes, the same intent is relaunched in single-top mode at the
      // container activity with a failure title, and this activity finishes. Every non-null intent
      // still reaches the base handler afterwards.
      if ((i == 4010201) || (i == 4009911))
      {
        paramIntent.putExtra("action_code", i);
        paramIntent.putExtra("action_title", "充值失败");
        paramIntent.setFlags(536870912);
        paramIntent.setClassName(this.layer.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        this.layer.activity.startActivity(paramIntent);
        this.layer.activity.finish();
      }
      super.onNewIntentControl(paramIntent);
    }
  }

  @Override
  public void onResumeControl()
  {
    super.onResumeControl();
  }

  @Override
  public void onWindowFocusChangedControl(boolean paramBoolean)
  {
    super.onWindowFocusChangedControl(paramBoolean);
    // contentShown makes the window's first-focus hook run once per layer rather than on every
    // later focus change.
    if (!this.layer.contentShown)
    {
      this.layer.biWindow.onFirstWindowFocus();
      this.layer.contentShown = true;
    }
  }
}
