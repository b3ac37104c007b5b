/*
 * Runs two independent background jobs. fetchInfo requests the info address with the app key and
 * parses the body. downloadPic fetches a picture file through PictureUtil and wraps its path. Each
 * job hands its JSON or null to the callback, and getPicPath reads the path back from a
 * downloadPic result.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.support.utils.PictureUtil;

import org.json.JSONObject;

/**
 * The competition bulletin's data and picture, fetched in the background; the callback gets a
 * JSON on the UI thread (null when the server refused): the bulletin info, or {"path": file}.
 */
public class BulletinPicLoader {

  static final String INFO_URL = "https://bulletin.example/competition/info?";

  public interface BulletinPicCallback {
    void onResult(JSONObject result);
  }

  public static void fetchInfo(final Context context, final BulletinPicCallback callback) {
    // THREAD_POOL_EXECUTOR lets several loads run side by side instead of queueing on AsyncTask's
    // serial default.
    new AsyncTask<Void, Void, JSONObject>() {
      @Override
      protected JSONObject doInBackground(Void... v) {
        String body = HttpRequester.getInstance(context).request(INFO_URL + "app_key=" + AppInfo.getAppKey());
        try {
          // A null body and a body that is not JSON both give null.
          return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
          return null;
        }
      }

      @Override
      protected void onPostExecute(JSONObject result) {
        // onPostExecute runs on the main thread, so the callback may touch views; the callback
        // must not be null.
        callback.onResult(result);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public static void downloadPic(final Context context, final boolean force, final String url, final BulletinPicCallback callback) {
    new AsyncTask<Void, Void, JSONObject>() {
      @Override
      protected JSONObject doInBackground(Void... v) {
        // force goes to PictureUtil unchanged.
        String path = PictureUtil.loadPicture(context, url, force);
        try {
          // Wrapped as {"path": path} so both jobs share one callback type.
          return path == null ? null : new JSONObject().put("path", path);
        } catch (Exception e) {
          return null;
        }
      }

      @Override
      protected void onPostExecute(JSONObject result) {
        callback.onResult(result);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public static String getPicPath(JSONObject result) {
    // A null result or a missing "path" key gives null; a fetchInfo result without "path" also
    // gives null.
    return result == null ? null : result.optString("path", null);
  }
}
