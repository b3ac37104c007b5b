package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in and registration layout the container shows for login (257) and switch account
 * (258): it holds the account-and-password page and carries out what the page
 * asks. The account server is not part of this build: a registration request is answered as a
 * refused connection (http_error_code -1).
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

  public void register(String name, String password, String securityCode, String securityToken, RegisterCallback callback) {
    Map<String, String> response = new HashMap<String, String>();
    response.put("http_error_code", "-1");
    response.put("result", "");
    callback.onRegisterResult(false, response);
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
