package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.net.FileDownloader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in and registration layout the container shows for login (257) and switch account
 * (258): it holds the account-and-password page and carries out what the page asks. A
 * registration goes to the account server (a form POST); the page gets its
 * answer as http_error_code "0" and the body in result, or "-1" when the request was refused.
 */
public class RegisterMainLayout extends FrameLayout {

  /** A page of the layout. */
  public interface Page {
    View getView();

    void reset();

    void resetFocus();

    void setOperationListener(OperationListener listener);
  }

  /** Receives the server's answer to a registration. */
  public interface RegisterCallback {
    void onRegisterResult(boolean ok, Map response);
  }

  /** What a page asks the layout to do. */
  public interface OperationListener {
    void register(String name, String password, String securityCode, String securityToken, RegisterCallback callback);

    void onAction(String action, List<String> values, Object extra);
  }

  static final String REGISTER_URL = "https://login.example/sdk/register";

  private final Activity activity;
  private final int functionCode;
  private final RegisterName page;

  public RegisterMainLayout(Activity activity, Intent intent, int functionCode) {
    super(activity);
    this.activity = activity;
    this.functionCode = functionCode;
    boolean landscape = intent.getBooleanExtra("screen_orientation", false);
    RegisterMainActivity.setContext(activity);
    page = new RegisterName(activity, intent.getStringExtra("from"), !landscape);
    page.setOperationListener(new OperationListener() {
      @Override
      public void register(String name, String password, String code, String token, RegisterCallback callback) {
        RegisterMainLayout.this.register(name, password, code, token, callback);
      }

      @Override
      public void onAction(String action, List<String> values, Object extra) {
        RegisterMainLayout.this.onAction(action, values, extra);
      }
    });
    addView(page.getView());
  }

  public RegisterName getPage() {
    return page;
  }

  public void register(String name, String password, String securityCode, String securityToken, final RegisterCallback callback) {
    final List<NameValuePair> form = new ArrayList<NameValuePair>();
    form.add(new BasicNameValuePair("name", name));
    form.add(new BasicNameValuePair("password", password));
    form.add(new BasicNameValuePair("sc", securityCode));
    form.add(new BasicNameValuePair("st", securityToken));
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... v) {
        return FileDownloader.getInstance(activity).doPost(REGISTER_URL, form);
      }

      @Override
      protected void onPostExecute(String result) {
        Map<String, String> response = new HashMap<String, String>();
        response.put("http_error_code", result == null ? "-1" : "0");
        response.put("result", result == null ? "" : result);
        callback.onRegisterResult(result != null, response);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /** "to_back_by_titlebar" with the account values ends the call with the new account. */
  public void onAction(String action, List<String> values, Object extra) {
    if (!"to_back_by_titlebar".equals(action)) {
      return;
    }
    try {
      JSONObject data = new JSONObject();
      if (values != null && values.size() >= 4) {
        data.put("account", values.get(0));
        data.put("account_type", values.get(2));
        data.put("qid", values.get(3));
      }
      JSONObject result = new JSONObject();
      result.put("errno", values == null ? -1 : 0);
      result.put("function_code", functionCode);
      result.put("data", data);
      if (activity instanceof CallbackActivity) {
        ((CallbackActivity) activity).execCallback(result.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    activity.finish();
  }
}
