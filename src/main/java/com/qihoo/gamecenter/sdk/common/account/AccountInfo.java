package com.qihoo.gamecenter.sdk.common.account;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;

/** The signed-in account: its user id and its PC and mobile account names. */
public class AccountInfo {

  public static String getUserId() {
    return LoginInfo.getUserId();
  }

  /** {pc account, mobile account}; empty names when nobody is signed in. */
  public static String[] getAccounts() {
    String qid = LoginInfo.getQid();
    return new String[] {qid == null ? "" : qid, qid == null ? "" : qid};
  }
}
