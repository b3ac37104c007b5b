// @gen
package com.qihoo.gamecenter.sdk.common.account;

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

public class AccountInfo {
  public static String[] getAccounts() {
    return null;
  }
  public static boolean getUserId() {
    return false;
  }
}
