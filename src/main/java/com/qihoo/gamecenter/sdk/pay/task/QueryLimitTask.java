/*
 * Fetches the user's pay-password state and small-amount limit state, and hands them to the
 * listener as one QueryLimitResult. buildUrl takes its arguments in order (user id, access token).
 * parseResponse maps each answer field to one result field and keeps the default where a field is
 * missing.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/**
 * Asks the pay server for the user's pay-password state and small-amount limit: {errno,
 * has_pwd, limit_on, limit, current_limit, options: [..]} (amounts in fen).
 */
public class QueryLimitTask extends HttpTask<QueryLimitTask.QueryLimitResult> {

  static final String URL = "https://pay.example/paypwd/query_limit?";

  public static class QueryLimitResult {
    boolean success;
    boolean pwdSet;
    boolean limitEnabled;
    long limit;
    long currentLimit;
    /**
     * Starts as an empty array, so callers can loop over it without a null check when the answer
     * has no options.
     */
    long[] limitOptions = new long[0];

    public boolean isSuccess() {
      return success;
    }

    public boolean isPwdSet() {
      return pwdSet;
    }

    public boolean isLimitEnabled() {
      return limitEnabled;
    }

    public long getLimit() {
      return limit;
    }

    public long getCurrentLimit() {
      return currentLimit;
    }

    public long[] getLimitOptions() {
      return limitOptions;
    }
  }

  public QueryLimitTask(Context context, HttpTaskListener<QueryLimitResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args);
  }

  @Override
  protected QueryLimitResult parseResponse(JSONObject json) {
    QueryLimitResult r = new QueryLimitResult();
    // A missing errno defaults to -1, which means failure. The other fields are still read, so a
    // failed answer can still carry values.
    r.success = json.optInt("errno", -1) == 0;
    // These flags are true only for exactly 1; a missing field or any other number, such as 2,
    // reads as false.
    r.pwdSet = json.optInt("has_pwd") == 1;
    r.limitEnabled = json.optInt("limit_on") == 1;
    r.limit = json.optLong("limit");
    r.currentLimit = json.optLong("current_limit");
    org.json.JSONArray options = json.optJSONArray("options");
    if (options != null) {
      r.limitOptions = new long[options.length()];
      for (int i = 0; i < options.length(); i++) {
        // A non-numeric entry reads as 0, so the array keeps the answer's length and order.
        r.limitOptions[i] = options.optLong(i);
      }
    }
    return r;
  }
}
