/*
 * Supplies the Context and Intent that tasks pass to TaskLauncher.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;
import android.content.Intent;

public abstract interface Provider
{
  public abstract Context getContext();

  public abstract Intent getIntent();
}
