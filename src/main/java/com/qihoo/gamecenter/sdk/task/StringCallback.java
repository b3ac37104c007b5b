/*
 * Single-method callback that receives one result string.
 */
package com.qihoo.gamecenter.sdk.task;

public abstract interface StringCallback
{
  public abstract void onResult(String result);
}
