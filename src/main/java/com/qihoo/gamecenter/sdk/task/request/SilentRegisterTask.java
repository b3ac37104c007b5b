// @gen
package com.qihoo.gamecenter.sdk.task.request;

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
import com.qihoo.gamecenter.sdk.silentlogin.RandomRegisterCallback;

public class SilentRegisterTask {
  public SilentRegisterTask(Context a0, Intent a1) {
  }
  public void start(RandomRegisterCallback a0) {
  }
}
