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

public class CompetitionBulletinManager {
  public static CompetitionBulletinManager getInstance() {
    return null;
  }
  public void openBulletin(Context a0, String a1) {
  }
}
