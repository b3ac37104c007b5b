// @gen
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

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

public class RegisterHandler {
  public RegisterHandler(RegisterName a0) {
  }
}
