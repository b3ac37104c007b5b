// @gen
package com.qihoo.gamecenter.sdk.login.plugin.sms;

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
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.SecurityImageCallback;

public class ConfigLoader {
  public ConfigLoader(Activity a0, Intent a1) {
  }
  public void load(SecurityImageCallback a0) {
  }
}
