package com.qihoo.gamecenter.sdk.pay.icon;

/** The drawable key of a bank's icon: keys 0x40000100 on, by bank code; 0 has none. */
public class BankIconMap {

  public static int getIconId(int bankCode) {
    return bankCode <= 0 ? 0 : 0x40000100 + bankCode;
  }
}
