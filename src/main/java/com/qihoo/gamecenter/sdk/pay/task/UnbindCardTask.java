/*
 * Unbinds a bank card and tells the listener whether the server accepted it. buildUrl places the
 * arguments by index rather than in order.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/**
 * Unbinds a bank card, given as (qid, access token, card type, card number): the answer {errno}
 * says whether it did.
 */
public class UnbindCardTask extends HttpTask<UnbindCardTask.UnbindCardResult> {

  static final String URL = "https://pay.example/card/unbind?";

  public static class UnbindCardResult {
    boolean success;

    public boolean isSuccess() {
      return success;
    }
  }

  public UnbindCardTask(Context context, HttpTaskListener<UnbindCardResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    // Argument 3, the card number, goes out as card_no. Argument 2, the card type, goes out after
    // it as bank_code. A caller that swaps them sends the wrong values.
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args) + "&card_no=" + getArg(3, args)
        + "&bank_code=" + getArg(2, args);
  }

  @Override
  protected UnbindCardResult parseResponse(JSONObject json) {
    UnbindCardResult r = new UnbindCardResult();
    // A missing errno defaults to -1 and counts as failure.
    r.success = json.optInt("errno", -1) == 0;
    return r;
  }
}
