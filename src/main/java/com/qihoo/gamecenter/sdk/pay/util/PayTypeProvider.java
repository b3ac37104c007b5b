package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/** The pay types configured for this game (the channels ChannelUtils keeps). */
public class PayTypeProvider {

  public static List getPayTypes(Activity activity, Intent intent) {
    return ChannelUtils.getChannels(activity);
  }
}
