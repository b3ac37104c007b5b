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

public class CompetitionUrlHelper {
  public static Object getIconResource(String a0) {
    return null;
  }
  public static String getRoomId(String a0) {
    return null;
  }
  public static boolean isCompetitionUrl(String a0) {
    return false;
  }
  public static boolean isHomepageUrl(String a0) {
    return false;
  }
  public static boolean isRoomUrl(String a0) {
    return false;
  }
  public static boolean isSupportedByPlugin(String a0) {
    return false;
  }
}
