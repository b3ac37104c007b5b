/*
 * One shared instance picks how to show a bulletin. A picture bulletin takes precedence and opens
 * through an intent built for the current orientation. Otherwise a text bulletin's title and
 * description show in a long toast.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;

/**
 * Shows a user's bulletin: a picture bulletin opens the container's bulletin page (2072), a text
 * bulletin is shown as a toast.
 */
public class BulletinDisplayManager {

  private static final BulletinDisplayManager INSTANCE = new BulletinDisplayManager();

  public static BulletinDisplayManager getInstance() {
    return INSTANCE;
  }

  public void showBulletin(Activity activity, IndividualUserBulletinInfo info, boolean fromMenu) {
    // A null activity or bulletin shows nothing.
    if (activity == null || info == null) {
      return;
    }
    if (info.getPictureBulletinInfo() != null) {
      // Anything except landscape, including an undefined orientation, counts as portrait.
      boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
      Intent intent = info.getPictureBulletinInfo().createShowPictureBulletinIntent(portrait);
      // With no intent nothing is shown; the text bulletin is not tried instead.
      if (intent != null) {
        CommonUtils.startActivity(activity, intent, null);
      }
    } else if (info.getTextBulletinInfo() != null) {
      Toast.makeText(activity, info.getTextBulletinInfo().title + "\n" + info.getTextBulletinInfo().description, Toast.LENGTH_LONG).show();
    }
  }
}
