// @gen
package com.qihoo.gamecenter.sdk.task.login;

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
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.task.TaskTermination;

public class AccountTask {
  public AccountTask(Context a0, Intent a1, LoginParams a2) {
  }
  public void start(TaskTermination a0) {
  }
}
