package com.qihoo.gamecenter.sdk.pay.bindcard;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.bank.BankCardManager;
import com.qihoo.gamecenter.sdk.pay.task.CardQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.CardQueryTask.CardQueryResult;

/** The card-binding pages' access to the bound cards. */
public class BindCardManager {

  public static void queryCards(Context context, String qid, String accessToken, String type,
      HttpTask.HttpTaskListener<CardQueryResult> listener) {
    new CardQueryTask(context, listener).execute(qid, accessToken, type);
  }

  /** A bind or unbind happened: the pay page reloads the cards next time. */
  public static void setCardsChanged(boolean changed) {
    BankCardManager.setRefreshNeeded(changed);
  }
}
