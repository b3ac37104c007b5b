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

public class BulletinDisplayManager {
  public static BulletinDisplayManager getInstance() {
    return null;
  }
  public void showBulletin(Activity a0, IndividualUserBulletinInfo a1, boolean a2) {
  }
}
