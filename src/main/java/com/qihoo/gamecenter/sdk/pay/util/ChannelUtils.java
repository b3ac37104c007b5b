package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels the server configured for this game: parsed from its configuration
 * {"channels": [{"type", "name", "min", "max", "tip", "button", "icon", "discount", "default",
 * "amounts": [..]}]} (amounts in fen), kept for the process, and chosen by function code.
 */
public class ChannelUtils {

  private static ArrayList<PayChannelInfo> channels = new ArrayList<PayChannelInfo>();

  public static ArrayList<PayChannelInfo> parseChannels(Activity activity, String config) {
    ArrayList<PayChannelInfo> list = new ArrayList<PayChannelInfo>();
    try {
      JSONArray array = new JSONObject(config).optJSONArray("channels");
      for (int i = 0; array != null && i < array.length(); i++) {
        JSONObject c = array.getJSONObject(i);
        JSONArray amounts = c.optJSONArray("amounts");
        String[] options = new String[amounts == null ? 0 : amounts.length()];
        for (int j = 0; j < options.length; j++) {
          options[j] = amounts.optString(j);
        }
        PayChannelInfo info = new PayChannelInfo(0x40000001 + i, c.optString("type"), c.optString("name"), i,
            c.optInt("min", 1), c.optInt("max", Integer.MAX_VALUE), c.optString("tip"), c.optString("button"), 1.0f, "",
            options, c.optString("discount", null), i, c.optInt("default"), c.optInt("coupon", 1), c.optInt("qcoin", 0));
        info.setIconUrl(c.optString("icon", null));
        list.add(info);
      }
    } catch (Exception e) {
      PayLog.error("ChannelUtils", "bad channel config", e);
    }
    return list;
  }

  public static void saveChannels(Activity activity, ArrayList list) {
    channels = list == null ? new ArrayList<PayChannelInfo>() : list;
  }

  public static List getChannels(Activity activity) {
    return channels;
  }

  /** The channel type a function code pays with: 1035 channel A, 1036 Weixin, 1037 withholding. */
  public static String getPayType(int functionCode) {
    switch (functionCode) {
      case 1035:
        return "zfb";
      case 1036:
        return "MOBILE_WEIXIN";
      case 1037:
        return "ZFB_DAIKOU";
      default:
        return null;
    }
  }

  public static String getPaymentTypeByCode(int functionCode) {
    return getPayType(functionCode);
  }

  public static boolean containsPayType(String type, List list) {
    if (type == null || list == null) {
      return false;
    }
    for (Object o : list) {
      if (o instanceof PayChannelInfo && type.equalsIgnoreCase(((PayChannelInfo) o).getPaymentType())) {
        return true;
      }
    }
    return false;
  }

  /** The configured channel of the function code's type, or null. */
  public static PayChannelInfo getChannelInfo(Activity activity, Intent intent, int functionCode) {
    String type = getPayType(functionCode);
    for (PayChannelInfo info : channels) {
      if (info.getPaymentType().equalsIgnoreCase(type)) {
        return info;
      }
    }
    return null;
  }

  /** The configured channel types. */
  public static List<String> getPaymentType(Activity activity, Intent intent) {
    List<String> types = new ArrayList<String>();
    for (PayChannelInfo info : channels) {
      types.add(info.getPaymentType());
    }
    return types;
  }

  /**
   * The channel the pay centre offers first, as a list of one (empty when none is allowed): the
   * last used type when it is configured and allowed, else the first allowed one. Withholding is
   * allowed only with a user and when configured, Weixin only with its app or its web pay.
   */
  public static ArrayList<PayChannelInfo> buildChannelList(List types, String lastType, boolean alipayInstalled,
      boolean weixinInstalled, boolean daikouEnabled, boolean notSignPay, boolean zfbEnabled, boolean weixinWapEnabled,
      double amountYuan, boolean hasUserId) {
    PayChannelInfo chosen = null;
    for (PayChannelInfo info : channels) {
      String type = info.getPaymentType();
      if ("ZFB_DAIKOU".equalsIgnoreCase(type) && !(daikouEnabled && hasUserId)) {
        continue;
      }
      if ("MOBILE_WEIXIN".equalsIgnoreCase(type) && !(weixinInstalled || weixinWapEnabled)) {
        continue;
      }
      if (chosen == null || type.equalsIgnoreCase(lastType)) {
        chosen = info;
      }
    }
    ArrayList<PayChannelInfo> list = new ArrayList<PayChannelInfo>();
    if (chosen != null) {
      list.add(chosen);
    }
    return list;
  }

  /**
   * Every configured channel whose range holds the order's amount (extra "amount", fen), the
   * offered ones (offered) first: what the pay centre's list shows when expanded.
   */
  public static ArrayList<PayChannelInfo> filterChannels(Activity activity, Intent intent, ArrayList offered) {
    ArrayList<PayChannelInfo> result = new ArrayList<PayChannelInfo>();
    long amount = DisplayUtil.parseLong(intent.getStringExtra("amount"));
    ArrayList<PayChannelInfo> ordered = new ArrayList<PayChannelInfo>(offered);
    for (PayChannelInfo info : channels) {
      if (!ordered.contains(info)) {
        ordered.add(info);
      }
    }
    for (PayChannelInfo info : ordered) {
      if (amount >= info.getMinAmount() && amount <= info.getMaxAmount()) {
        result.add(info);
      }
    }
    return result;
  }
}
