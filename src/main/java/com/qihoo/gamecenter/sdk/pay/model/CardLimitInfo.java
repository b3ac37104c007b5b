// @gen
package com.qihoo.gamecenter.sdk.pay.model;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import java.util.*;
import org.json.*;
import java.io.*;

public class CardLimitInfo {
  public int getBankCode() {
    return 0;
  }
  public String getBankName() {
    return null;
  }
  public Object getCardId() {
    return null;
  }
  public void getCardNo() {
  }
  public String getCardTypeName() {
    return null;
  }
  public Object getErrorMsg() {
    return null;
  }
  public Object getFields() {
    return null;
  }
  public Object getPayType() {
    return null;
  }
  public String getTailNumber() {
    return null;
  }
  public boolean isBound() {
    return false;
  }
  public void setCardNo(String a0) {
  }
  public void setCardTail(String a0) {
  }
}
