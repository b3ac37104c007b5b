/*
 * Parses each raw result string as JSON and exposes its "content" object as a string. Subclasses
 * call super.onResult first and then read getContent(). reset() is an empty hook that runs before
 * each parse.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

public class BaseTask
  implements TaskTermination
{
  private String result;
  private JSONObject json = null;

  /**
   * Reads "content" from the json field, not from the parameter; a missing or non-object "content"
   * is logged and yields null.
   */
  private JSONObject getData(JSONObject jsonObj)
  {
    JSONObject obj = null;
    try {
      obj = this.json.getJSONObject("content");
    } catch (JSONException e) {
      TraceLogger.error("BaseTaskTermination", "", e);
    }
    return obj;
  }

  private void parseJson(String jsonStr) {
    // Empty input, or input that fails to parse, leaves json holding whatever an earlier call
    // stored.
    if (!TextUtils.isEmpty(jsonStr))
      try {
        this.json = new JSONObject(jsonStr);
      } catch (Exception e) {
        TraceLogger.error("BaseTaskTermination", "", e);
      }
  }

  /**
   * For example, {"content":{"a":1}} gives "{\"a\":1}"; no parsed JSON or no "content" object
   * gives null.
   */
  public String getContent()
  {
    if (this.json != null) {
      JSONObject data = getData(this.json);
      if (data != null) {
        TraceLogger.debug("BaseTaskTermination", "network content = ", data);
        return data.toString();
      }
    }

    return null;
  }

  public void reset()
  {
  }

  @Override
  public void onResult(String resultRaw, Context context)
  {
    reset();
    this.result = resultRaw;
    parseJson(resultRaw);
    TraceLogger.debug("BaseTaskTermination", "networkResult = ", this.result);
    TraceLogger.debug("BaseTaskTermination", "json = ", this.json);
  }
}
