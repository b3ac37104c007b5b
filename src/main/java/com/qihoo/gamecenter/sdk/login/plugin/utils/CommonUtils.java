/*
 * Static helpers the login plug-in calls directly: connectivity checks, pixel conversion, keyboard
 * hiding, device and manifest lookups, random nonces and keys, signed request URLs, password shape
 * checks and page launching. The launch helpers all funnel into launchIntent, which targets the
 * SDK's container when the intent names no component. Apart from what init writes through
 * NetworkState, the only state is the SecureRandom behind the nonce and key methods.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

/** The SDK's shared helpers: network, sizes, starting its pages, signed addresses, device id. */
public class CommonUtils {

  /** One name=value of a request. */
  public static class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
      this.name = name;
      this.value = value;
    }
  }

  static final String SDK_VERSION = "1001.0.5";
  private static final SecureRandom RANDOM = new SecureRandom();

  public static String getSdkVersion() {
    return SDK_VERSION;
  }

  public static void init(Activity activity) {
    NetworkState.putString(activity, "host_package", activity.getPackageName());
  }

  public static boolean isNetworkAvailable(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      return info != null && info.isConnected();
    } catch (Exception e) {
      return false;
    }
  }

  /** Online, or the message shown as a toast and false. */
  public static boolean checkNetwork(Activity activity, String message, String from) {
    if (isNetworkAvailable(activity)) {
      return true;
    }
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    return false;
  }

  public static int dip2px(Context context, float dip) {
    // Adds 0.5 before truncating to round: 3dip at density 1.5 gives 4.5 + 0.5 = 5px.
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static void hideSoftInput(Activity activity) {
    View focus = activity.getCurrentFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (focus != null && imm != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  public static String getDeviceId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  /** A value from the host's manifest meta-data, or "". */
  public static String getMetaData(Context context, String key) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object v = info.metaData == null ? null : info.metaData.get(key);
      return v == null ? "" : v.toString();
    } catch (Exception e) {
      return "";
    }
  }

  public static String createNonce() {
    // Unsigned hex of a random long, so its length varies from 1 to 16 characters.
    return Long.toHexString(RANDOM.nextLong());
  }

  /** A fresh 8-character key for the answer's encryption. */
  public static String getDesKey() {
    // Setting the top bit makes the unsigned hex always 16 digits starting with 8 to f, so taking
    // the first 8 never fails.
    String hex = Long.toHexString(RANDOM.nextLong() | 0x8000000000000000L);
    return hex.substring(0, 8);
  }

  public static String decrypt(String data, String key) {
    return EncryptUtil.decrypt(data, key);
  }

  /**
   * base, then every pair of the lists, then sign: the MD5 of the signed pairs' values in order
   * followed by key.
   */
  public static String buildUrl(String base, List<NameValue> head, List<NameValue> get, List<NameValue> signed, String key) {
    StringBuilder url = new StringBuilder(base);
    StringBuilder toSign = new StringBuilder();
    try {
      for (List<NameValue> list : new List[] {head, get}) {
        if (list == null) {
          continue;
        }
        for (NameValue pair : list) {
          // A pair gets a leading & unless the URL already ends with ? or &: base "p?" with a=1
          // and b=2 gives "p?a=1&b=2".
          if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
            url.append('&');
          }
          // Values are URL-encoded as UTF-8 and a null value is sent empty; names are appended as
          // given.
          url.append(pair.name).append('=').append(URLEncoder.encode(pair.value == null ? "" : pair.value, "UTF-8"));
        }
      }
      if (signed != null) {
        for (NameValue pair : signed) {
          // Signed values are joined with no names or separators, and the signed pairs are not
          // added to the URL themselves.
          toSign.append(pair.value == null ? "" : pair.value);
        }
      }
    } catch (Exception e) {
      // An encoding failure returns null rather than a partial URL.
      return null;
    }
    toSign.append(key == null ? "" : key);
    // sign is the MD5 of the joined values plus key: values 1 and 2 with key k sign "12k". It
    // follows & unless the URL ends with ?.
    url.append(url.charAt(url.length() - 1) == '?' ? "" : "&").append("sign=").append(Md5Util.getMd5(toSign.toString()));
    return url.toString();
  }

  /** A run of one repeated character, or an ascending or descending run of digits or letters. */
  public static boolean isSimplePassword(String password) {
    if (password == null || password.length() < 2) {
      return true;
    }
    // step is the char-code difference of the first two characters, and every later pair must
    // repeat it. "1234" has step 1 and "aaaa" step 0; "1243" fails at '2' to '4'. Codes are
    // compared, so "89:" also counts.
    int step = password.charAt(1) - password.charAt(0);
    if (step < -1 || step > 1) {
      return false;
    }
    for (int i = 2; i < password.length(); i++) {
      if (password.charAt(i) - password.charAt(i - 1) != step) {
        return false;
      }
    }
    return true;
  }

  public static void startActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
    launchIntent(activity, intent, callback);
  }

  /** Opens intent in the SDK's container; callback gets the page's result. */
  public static void launchIntent(Context context, Intent intent, IDispatcherCallback callback) {
    // An intent without a component is pointed at the SDK's container activity; one that names its
    // own target keeps it.
    if (intent.getComponent() == null) {
      intent.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
    }
    if (context instanceof Activity) {
      // From an Activity, the intent goes through Matrix.invokeActivity, which always gets a
      // non-null callback: a do-nothing one when callback is null.
      Matrix.invokeActivity((Activity) context, intent, callback == null ? new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
        }
      } : callback);
    } else {
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and this
      // path does not use callback.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public static void startPlugin(Context context, Intent intent, IDispatcherCallback callback) {
    launchIntent(context, intent, callback);
  }

  /** The real-name page (function 260); its result goes to callback. */
  public static void startRealNameActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
    // Overwrites any function_code already in the intent.
    intent.putExtra("function_code", 260);
    launchIntent(activity, intent, callback);
  }
}
