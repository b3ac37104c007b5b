// @gen
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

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

public class BulletinUrlHelper {
  public static boolean isAppInstalled(String a0) {
    return false;
  }
  public static boolean isAppLink(String a0) {
    return false;
  }
  public static boolean isSupported(String a0) {
    return false;
  }
  public static boolean isWebLink(String a0) {
    return false;
  }
}
