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

public class BindCardInfo {
  public int getMonthlyLimit() {
    return 0;
  }
  public int getSingleLimit() {
    return 0;
  }
}
