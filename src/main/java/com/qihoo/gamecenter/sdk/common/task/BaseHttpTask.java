package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import java.util.Map;

/** An HttpTask whose address is getUrl plus the query built from the arguments. */
public abstract class BaseHttpTask extends HttpTask<Object> {

  /** The listener under this class's name. */
  public interface HttpTaskListener<T> extends HttpTask.HttpTaskListener<T> {
  }

  protected final boolean shouldRetry;

  public BaseHttpTask(Context context, HttpTask.HttpTaskListener listener, boolean shouldRetry) {
    super(context, listener);
    this.shouldRetry = shouldRetry;
  }

  protected abstract String getUrl();

  protected abstract boolean isSignRequired();

  protected abstract Map buildParams(Context context, String... args);
}
