package com.qihoo.gamecenter.sdk.common.task;

import org.json.JSONObject;

/** The JSON a BaseTask's request answered: 0 with the JSON, or -1 when refused or not JSON. */
public interface JsonResultCallback {

  void onResult(int errno, String errmsg, JSONObject data);
}
