/*
 * Holds one sign-in request's fields through plain getters and setters; values are stored as
 * given, null included, with no checks.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

/** One sign-in request: its type (2 account and password, 4 QT) and credentials. */
public class LoginParams {

  /**
   * Static, so a single flag is shared by every request in the process until it is set again.
   */
  static String registerLoginFlag;

  private int loginType;
  private String account;
  private String password;
  private String qt;
  private boolean backLogin;

  /** "1" marks the sign-in that follows a registration. */
  public static void setRegisterLoginFlag(String flag) {
    registerLoginFlag = flag;
  }

  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getAccount() {
    return account;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return password;
  }

  public void setQt(String qt) {
    this.qt = qt;
  }

  public String getQt() {
    return qt;
  }

  public void setBackLogin(boolean backLogin) {
    this.backLogin = backLogin;
  }
}
