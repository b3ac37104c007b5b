/*
 * Fetches the user's bound cards from the pay server and hands them, unchanged, to the listener as
 * a CardQueryResult. buildUrl takes its arguments in order (user id, access token, type), and
 * parseResponse turns the JSON answer into a success flag and a list of card objects.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's bound cards: {errno, cards: [{card_no, bank_code, bank_name, single_limit,
 * monthly_limit}]} (limits in fen).
 */
public class CardQueryTask extends HttpTask<CardQueryTask.CardQueryResult> {

  static final String URL = "https://pay.example/card/query?";

  public static class CardQueryResult {
    public boolean success;
    public final List<JSONObject> cards = new ArrayList<JSONObject>();
  }

  public CardQueryTask(Context context, HttpTaskListener<CardQueryResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args) + "&type=" + getArg(2, args);
  }

  @Override
  protected CardQueryResult parseResponse(JSONObject json) {
    CardQueryResult r = new CardQueryResult();
    // A missing errno defaults to -1, so an answer without one counts as a failure.
    r.success = json.optInt("errno", -1) == 0;
    JSONArray cards = json.optJSONArray("cards");
    // A missing "cards" array leaves the list empty, and entries that are not objects are skipped,
    // so the list can be shorter than the array.
    for (int i = 0; cards != null && i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      if (card != null) {
        r.cards.add(card);
      }
    }
    return r;
  }
}
