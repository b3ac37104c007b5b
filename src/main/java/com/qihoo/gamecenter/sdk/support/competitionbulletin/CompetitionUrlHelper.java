package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The live-room links: "wukong://home" (the home page) and "wukong://room/<id>" (a room);
 * anything with the wukong scheme is a competition link.
 */
public class CompetitionUrlHelper {

  static final String SCHEME = "wukong";

  public static boolean isCompetitionUrl(String url) {
    return url != null && url.startsWith(SCHEME + "://");
  }

  public static boolean isHomepageUrl(String url) {
    return isCompetitionUrl(url) && "home".equals(Uri.parse(url).getHost());
  }

  public static boolean isRoomUrl(String url) {
    return isCompetitionUrl(url) && "room".equals(Uri.parse(url).getHost()) && !TextUtils.isEmpty(getRoomId(url));
  }

  public static String getRoomId(String url) {
    return url == null ? null : Uri.parse(url).getLastPathSegment();
  }

  /** Only the home page and rooms are opened by the plug-in. */
  public static boolean isSupportedByPlugin(String url) {
    return isHomepageUrl(url) || isRoomUrl(url);
  }

  /** The marquee's icon key: the room icon for rooms, the home icon otherwise. */
  public static int getIconResource(String url) {
    return isRoomUrl(url) ? 0x04000067 : 0x04000066;
  }
}
