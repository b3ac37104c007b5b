/*
 * Writes log lines to logcat and, when tracing is on, appends them to trace.txt on external
 * storage. Static flags decide this, and they all start false. initDebug turns every flag on only
 * for a 16-character channel ID that has the right prefix and whose tail hashes to the expected
 * value. debug, info, warn and error join their arguments with joinArgs and, when tracing is
 * enabled, pass them through writeLog to writeToFile. writeToFile opens the file lazily and drops
 * the stream after a write error. The short forms pass an empty message format.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * 日志工具
 *
 *
 */
public class TraceLogger {

  private static boolean verboseEnabled = false;
  private static boolean debugEnabled = false;
  private static boolean infoEnabled = false;
  private static boolean warnEnabled = false;
  private static boolean errorEnabled = false;
  private static boolean traceEnabled = false;
  /**
   * Copied from debugEnabled when the class loads, so it starts false. Only initDebug updates it
   * later, while isDebug() reads debugEnabled itself.
   */
  public static boolean isDebug = debugEnabled;

  /**
   * Maps Log priorities to the one-letter labels in file lines. Any other priority gives null,
   * which is written as "null".
   */
  private static SparseArray levelNames = null;

  static {
    levelNames = new SparseArray();
    levelNames.put(Log.VERBOSE, "V");
    levelNames.put(Log.DEBUG, "D");
    levelNames.put(Log.INFO, "I");
    levelNames.put(Log.WARN, "W");
    levelNames.put(Log.ERROR, "E");
  }

  private static String stackTraceToString(Throwable tr) {
    String result = null;
    if (tr != null) {
      // Any Throwable is caught, so a failing stack dump yields null instead of breaking the log
      // call.
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream s = new PrintStream(baos);
        tr.printStackTrace(s);
        result = baos.toString();
      } catch (Throwable e) {
      }
    }
    return result;
  }

  private static String joinArgs(Object[] args) {
    StringBuilder sb = new StringBuilder();
    // Arguments are joined with no separator, so ("a", 1) gives "a1". Throwables become their
    // stack trace and null becomes "null".
    for (Object arg : args) {
      if (arg instanceof Throwable) {
        arg = stackTraceToString((Throwable) arg);
      }
      if (arg == null) {
        sb.append("null");
      } else {
        sb.append(arg.toString());
      }
    }
    return sb.toString();
  }

  private static FileOutputStream traceStream = null;

  /**
   * Synchronized so that lines from several threads do not interleave and the file is opened only
   * once.
   */
  private synchronized static void writeToFile(int priority, String tag, String msg) {
    // The file opens on the first write, and again after a failure has reset the stream to null.
    if (traceStream == null) {
      openTraceFile();
    }

    if (traceStream != null) {
      try {
        Time time = new Time();
        time.setToNow();
        String s = time.format2445();
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(" ");
        sb.append((String) levelNames.get(priority));
        sb.append("/");
        sb.append(tag);
        sb.append(" ");
        sb.append(msg);
        sb.append("\r\n");
        String str = sb.toString();

        traceStream.write(str.getBytes("UTF-8"));
        traceStream.flush();
      } catch (Exception e) {
        e.printStackTrace();
        // On any write error the stream is closed and set to null, so the next write reopens the
        // file.
        try {
          traceStream.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        traceStream = null;
      }

    }
  }

  public synchronized static void writeLog(int priority, String tag, String msgFormat, Object... args) {
    if (traceEnabled) {
      // Tag and msgFormat are joined into one tag. The level methods pass an already-joined string
      // as the only argument, which joinArgs returns unchanged.
      writeToFile(priority, tag + msgFormat, joinArgs(args));
    }
  }

  public static void initDebug(Context context) {
    String channelId = AppInfo.getChannelId(context);
    // The date prefix is 10 characters: "qch_" plus the 6 from buildDateKey. That is why
    // substring(10) of a 16-character ID leaves a 6-character tail to hash. The prefix follows the
    // current hour, so a dated ID matches only during that hour, while the fixed prefix matches at
    // any time.
    if (!TextUtils.isEmpty(channelId) && channelId.length() == 16) {
      boolean shouldDebug = false;
      String keyDate = buildDateKey();
      String prefix = "qch_" + keyDate;
      String prefixEx = "qch_000000";
      if (channelId.startsWith(prefix) || channelId.startsWith(prefixEx)) {
        String secretKey = (AppInfo.getSignature() + getSecretSuffix());
        String suffix = Md5Util.getMd5(channelId.substring(10));
        // Debug is turned on only when the signature plus suffix equals Md5Util's digest of the
        // tail.
        if (secretKey.equals(suffix)) {
          shouldDebug = true;
        }
      }
      if (shouldDebug) {
        verboseEnabled = true;
        debugEnabled = true;
        isDebug = true;
        infoEnabled = true;
        warnEnabled = true;
        errorEnabled = true;
        traceEnabled = true;
      }
    }
  }

  public static void init(Context context, String pkgName) {

  }

  /**
   * trace.txt at the root of external storage is opened for appending only when storage is
   * mounted. Otherwise, or on FileNotFoundException, the stream stays null and file writes are
   * skipped.
   */
  private static void openTraceFile() {
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {
      File root = Environment.getExternalStorageDirectory();

      File file = new File(root, "trace.txt");
      try {
        traceStream = new FileOutputStream(file, true);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  public static void debug(final String tag, String msgFormat, Object... objects) {
    if (debugEnabled) {
      // Tag and msgFormat together form the logcat tag, and the joined arguments form the message.
      Log.d(tag + msgFormat, joinArgs(objects));
    }
    if (traceEnabled) {
      // File tracing is controlled by its own flag, separate from the logcat flag. initDebug turns
      // both on together.
      writeLog(Log.DEBUG, tag, msgFormat, joinArgs(objects));
    }
  }

  public static boolean isDebug() {
    return debugEnabled;
  }

  public static void info(final String tag, String msgFormat, Object... objects) {
    if (infoEnabled) {
      Log.i(tag + msgFormat, joinArgs(objects));
    }
    if (traceEnabled) {
      writeLog(Log.INFO, tag, msgFormat, joinArgs(objects));
    }
  }

  private static String getSecretSuffix() {
    return "3ef91f07e4cdd".toLowerCase();
  }

  public static void warn(final String tag, String msgFormat, Object... objects) {
    if (warnEnabled) {
      Log.w(tag + msgFormat, joinArgs(objects));
    }
    if (traceEnabled) {
      writeLog(Log.WARN, tag, msgFormat, joinArgs(objects));
    }
  }

  private static String buildDateKey() {

    Date data = new Date();
    // The Date getters use the local time zone. getMonth counts from 0, hence the +1.
    int m = data.getMonth() + 1; // getMonth()返回的结果要+1
    int d = data.getDate();
    int h = data.getHours();

    String mStr = "";
    // Each part is padded to two digits so the key is always 6 characters: hour 9 gives "09" and
    // hour 14 gives "14".
    if (m < 10) {
      mStr = "0" + m;
    } else {
      mStr += m;
    }

    String dStr = "";
    if (d < 10) {
      dStr = mStr + "0" + d;
    } else {
      dStr = mStr + d;
    }

    String hStr = "";
    if (h < 10) {
      hStr = dStr + "0" + h;
    } else {
      hStr = dStr + h;
    }

    return hStr;
  }

  public static void error(final String tag, String msgFormat, Object... objects) {
    if (errorEnabled) {
      Log.e(tag + msgFormat, joinArgs(objects));
    }
    if (traceEnabled) {
      writeLog(Log.ERROR, tag, msgFormat, joinArgs(objects));
    }
  }

  /** Short forms the SDK's callers use: log/d/print are debug, e is error. */
  public static void log(String tag, Object... objects) {
    debug(tag, "", objects);
  }

  public static void d(String tag, Object... objects) {
    debug(tag, "", objects);
  }

  public static void print(String tag, Object... objects) {
    debug(tag, "", objects);
  }

  public static void logWithValue(String tag, Object... objects) {
    debug(tag, "", objects);
  }

  public static void e(String tag, Object... objects) {
    error(tag, "", objects);
  }

  /** The forms without a message format: the values are joined as they are. */
  public static void debug(String tag, Object... objects) {
    // This call resolves to the three-argument debug, because objects matches its Object[]
    // parameter without varargs expansion, so the method does not call itself. A call such as
    // debug(tag, "x", 1) also picks the three-argument form, with "x" as the format.
    debug(tag, "", objects);
  }

  public static void info(String tag, Object... objects) {
    info(tag, "", objects);
  }

  public static void warn(String tag, Object... objects) {
    warn(tag, "", objects);
  }

  public static void error(String tag, Object... objects) {
    error(tag, "", objects);
  }
}
