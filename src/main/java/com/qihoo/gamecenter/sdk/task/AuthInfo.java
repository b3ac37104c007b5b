/*
 * Mutable holder for credentials and a token; loginType defaults to -1.
 */
package com.qihoo.gamecenter.sdk.task;

public class AuthInfo
{
  public String userName;
  public String password;
  public String token;
  public int loginType = -1;
}
