package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;

/** Opens the competition bulletin on request (from the float menu): its initializer shows it. */
public class CompetitionBulletinManager {

  private static final CompetitionBulletinManager INSTANCE = new CompetitionBulletinManager();

  public static CompetitionBulletinManager getInstance() {
    return INSTANCE;
  }

  public void openBulletin(Context context, String from) {
    if (context instanceof Activity) {
      CompetitionBulletinInitializer.getInstance().init((Activity) context);
    }
  }
}
