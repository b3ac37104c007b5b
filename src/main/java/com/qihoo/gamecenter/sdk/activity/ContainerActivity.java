package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PayCallbackHost;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.BindCardDetailView;
import com.qihoo.gamecenter.sdk.pay.bindcard.BindCardManager;
import com.qihoo.gamecenter.sdk.pay.control.AlipayManageControl;
import com.qihoo.gamecenter.sdk.pay.control.PayControl;
import com.qihoo.gamecenter.sdk.pay.control.PayRecordControl;
import com.qihoo.gamecenter.sdk.pay.control.SwitchPayTypeControl;
import com.qihoo.gamecenter.sdk.pay.model.BindCardInfo;
import com.qihoo.gamecenter.sdk.pay.task.CardQueryTask;
import com.qihoo.gamecenter.sdk.pay.util.PackageUtils;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.BiWindowLayer;
import com.qihoo.gamecenter.sdk.pay.view.CouponLayer;
import com.qihoo.gamecenter.sdk.pay.view.SelectCouponLayer;
import com.qihoo.gamecenter.sdk.pay.view.CouponRuleLayer;
import com.qihoo.gamecenter.sdk.pay.view.PayPwdLayer;
import com.qihoo.gamecenter.sdk.pay.view.WalletLayer;
import com.qihoo.gamecenter.sdk.suspend.cardpackge.CardPackgeLayer;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import org.json.JSONObject;

/**
 * The one Activity of the SDK. It reads function_code (an int extra, or the "params" JSON a
 * plug-in call carries), shows the layer or control that serves it, passes its life cycle on to
 * the installed control and hands the result to the caller's IDispatcherCallback (through
 * Matrix, which keeps the callback of each started request).
 */
public class ContainerActivity extends Activity implements ActivityHost, CallbackActivity, PayCallbackHost {

  /** The exit panel's answers in the "which" field of its result. */
  public static final int EXIT_STAY = 0;
  public static final int EXIT_QUIT = 1;

  /**
   * The account pages the wallet opens (and the pay page's coupon choice, PackageUtils): no
   * outside caller sends these codes.
   */
  public static final int PAY_RECORDS = 1031;
  public static final int COUPONS = 1032;
  public static final int PAY_PASSWORD = 1033;
  public static final int RECHARGE = 1034;
  public static final int COUPON_RULES = 1038;
  public static final int CARD_PACKAGE = 1039;
  public static final int PAY_TYPE = 1040;
  public static final int BOUND_CARDS = 1041;

  private BaseActivityControl control;
  private boolean created;
  private boolean answered;
  private int functionCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppInfo.init(this);
    Intent intent = getIntent();
    JSONObject params = pluginParams(intent);
    functionCode = intent.getIntExtra("function_code", params == null ? 0 : params.optInt("function_code"));
    intent.putExtra("function_code", functionCode);
    if (params != null && !intent.hasExtra("screen_orientation")) {
      intent.putExtra("screen_orientation", params.optBoolean("screen_orientation"));
    }
    // Pages opened without the user (from the float window) are for the signed-in one.
    if (!intent.hasExtra("qihoo_user_id") && LoginInfo.getQid() != null) {
      intent.putExtra("qihoo_user_id", LoginInfo.getQid());
      intent.putExtra("access_token", LoginInfo.getAccessToken());
    }
    dispatch(functionCode, intent);
    created = true;
    if (control != null) {
      control.onCreateControl(savedInstanceState);
    }
  }

  /** The JSON a plug-in call passes in "params", or null. */
  static JSONObject pluginParams(Intent intent) {
    String text = intent.getStringExtra("params");
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    try {
      JSONObject top = new JSONObject(text);
      JSONObject inner = top.optJSONObject("params");
      if (inner != null) {
        inner.put("screen_orientation", top.optBoolean("screen_orientation"));
        return inner;
      }
      return top;
    } catch (Exception e) {
      return null;
    }
  }

  private void dispatch(int code, Intent intent) {
    switch (code) {
      case 257: // login
      case 258: // switch account
        setContentView(new RegisterMainLayout(this, intent, code));
        break;
      case 260:
        // Real-name verification is a plug-in's page. Without one the page says so, and answers
        // its caller so when it closes (onDestroy).
        if (!ApkPluggingManager.getInstance().startPlugin(this, intent)) {
          showUnavailable("实名认证服务暂不可用");
        }
        break;
      case 1025: // pay
      case 1029: // pay again with the chosen coupon
      case 1035: // pay with a fixed channel
      case 1036:
      case 1037:
        setActivityControl(new PayControl(this, intent));
        break;
      case 1030: // wallet (the float window's home)
        runLayer(new WalletLayer(), intent);
        break;
      case PackageUtils.COUPON_CHOOSER:
        runLayer(new SelectCouponLayer(), intent);
        break;
      case PAY_RECORDS:
      case 2093: // the pay page's records
        setActivityControl(new PayRecordControl(this, intent));
        break;
      case COUPONS:
        runLayer(new CouponLayer(), intent);
        break;
      case PAY_PASSWORD:
        runLayer(new PayPwdLayer(), intent);
        break;
      case RECHARGE:
        runLayer(new BiWindowLayer(), intent);
        break;
      case COUPON_RULES:
        runLayer(new CouponRuleLayer(), intent);
        break;
      case CARD_PACKAGE:
        runLayer(new CardPackgeLayer(), intent);
        break;
      case PAY_TYPE:
        setActivityControl(new SwitchPayTypeControl(this, intent));
        break;
      case BOUND_CARDS:
        showBoundCards(intent);
        break;
      case 2094: // the pay page's Alipay management
        setActivityControl(new AlipayManageControl(this, intent));
        break;
      case 263: // web page
        showWebPage(intent.getStringExtra("WEBVIEW_LAYER_EXTRA_TITLE"), intent.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"));
        break;
      case 2049: // page_url from the float window
        showWebPage(intent.getStringExtra("page_from"), intent.getStringExtra("page_url"));
        break;
      case 2050:
        showExitPanel();
        break;
      case 2072:
        showBulletin(intent);
        break;
      default:
        // 2057 (the SMS pay and customer service plug-in) and unknown codes go to the plug-in
        // that serves them; without one the call ends unpaid.
        if (!ApkPluggingManager.getInstance().startPlugin(this, intent)) {
          execCallback("{\"error_code\":1,\"error_msg\":\"unsupported function " + code + "\"}");
        }
        finish();
        break;
    }
  }

  private void runLayer(ActivityLayer layer, Intent intent) {
    layer.run(this, intent);
  }

  public int getFunctionCode() {
    return functionCode;
  }

  public BaseActivityControl getActivityControl() {
    return control;
  }

  @Override
  public void setActivityControl(BaseActivityControl control) {
    this.control = control;
    if (created && control != null) {
      control.onCreateControl(null);
    }
  }

  /** Hands data to the IDispatcherCallback of the call that started this container. */
  @Override
  public void execCallback(String data) {
    answered = true;
    Matrix.finish(getIntent(), data);
  }

  private LinearLayout panel() {
    LinearLayout panel = new LinearLayout(this);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setGravity(Gravity.CENTER);
    panel.setBackgroundColor(Color.WHITE);
    panel.setPadding(24, 24, 24, 24);
    return panel;
  }

  private TextView text(String s) {
    TextView view = new TextView(this);
    view.setText(s);
    view.setTextColor(Color.BLACK);
    view.setGravity(Gravity.CENTER);
    return view;
  }

  private Button button(String label, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setText(label);
    button.setOnClickListener(listener);
    return button;
  }

  /** The exit panel: stay in the game or quit; back counts as stay. */
  private void showExitPanel() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout panel = panel();
    panel.addView(text("确定要退出游戏吗？"));
    LinearLayout buttons = new LinearLayout(this);
    buttons.addView(button("继续游戏", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        answerExit(EXIT_STAY, "继续游戏");
      }
    }));
    buttons.addView(button("退出游戏", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        answerExit(EXIT_QUIT, "退出游戏");
      }
    }));
    panel.addView(buttons);
    setContentView(panel);
  }

  void answerExit(int which, String label) {
    try {
      JSONObject result = new JSONObject();
      result.put("which", which);
      result.put("label", label);
      execCallback(result.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    finish();
  }

  /** A notice that the requested service is not available, with a close button. */
  private void showUnavailable(String message) {
    LinearLayout panel = panel();
    panel.addView(text(message));
    panel.addView(button("关闭", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }));
    setContentView(panel);
  }

  /** A web page (agreement, Weixin pay, live room) in a WebView with its title. */
  private void showWebPage(String title, String url) {
    LinearLayout panel = panel();
    if (!TextUtils.isEmpty(title)) {
      panel.addView(text(title));
    }
    WebView web = new WebView(this);
    panel.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    setContentView(panel);
    if (!TextUtils.isEmpty(url)) {
      web.loadUrl(url);
    }
  }

  /** The bound bank cards: the first card's limits (BindCardDetailView) and its unbind button. */
  private void showBoundCards(final Intent intent) {
    final String qid = intent.getStringExtra("qihoo_user_id");
    final String token = intent.getStringExtra("access_token");
    final LinearLayout panel = panel();
    final BindCardDetailView detail = new BindCardDetailView(this);
    detail.buildContent(PayUtils.isLandscape(intent) ? 65282 : 65281);
    panel.addView(detail, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    setContentView(panel);
    BindCardManager.queryCards(this, qid, token, "user_query", new HttpTask.HttpTaskListener<CardQueryTask.CardQueryResult>() {
      @Override
      public void onResult(int code, String message, CardQueryTask.CardQueryResult result) {
        if (result == null || result.cards.isEmpty()) {
          panel.addView(text(code != 0 ? message : "没有绑定的银行卡"));
          return;
        }
        final JSONObject card = result.cards.get(0);
        detail.setBindCard(new BindCardInfo(card), qid, token);
        panel.addView(text(card.optString("bank_name") + " " + card.optString("card_no")));
        panel.addView(button("解绑", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            detail.unbindCard(qid, token, card.optString("bank_code"), card.optString("card_no"), new Runnable() {
              @Override
              public void run() {
                showBoundCards(intent);
              }
            });
          }
        }));
      }
    });
  }

  /** The picture bulletin: its picture, a detail button when it has one, and close. */
  private void showBulletin(final Intent intent) {
    LinearLayout panel = panel();
    ImageView picture = new ImageView(this);
    String path = intent.getStringExtra("pic_path");
    if (!TextUtils.isEmpty(path)) {
      picture.setImageBitmap(BitmapFactory.decodeFile(path));
    }
    panel.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    final String url = intent.getStringExtra("url");
    if (intent.getBooleanExtra("have_detail_button", false) && !TextUtils.isEmpty(url)) {
      panel.addView(button("查看详情", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent page = new Intent(ContainerActivity.this, ContainerActivity.class);
          page.putExtra("function_code", 263);
          page.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
          page.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));
          startActivity(page);
          finish();
        }
      }));
    }
    panel.addView(button("关闭", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }));
    setContentView(panel);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (control != null) {
      control.onResumeControl();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (control != null) {
      control.onPauseControl();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (control != null) {
      control.onNewIntentControl(intent);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (control != null) {
      control.onWindowFocusChangedControl(hasFocus);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (control != null) {
      control.onActivityResultControl(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    if (control != null) {
      control.onBackPressedControl();
    } else if (functionCode == 2050) {
      answerExit(EXIT_STAY, "继续游戏");
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    if (control != null) {
      control.onDestroyControl();
    }
    // A pay page that closes without a result (no channels, no network) answers its caller unpaid.
    if (!answered && control instanceof PayControl) {
      execCallback(PackageUtils.buildResult(1));
    }
    if (!answered && functionCode == 260) {
      execCallback("{\"error_code\":1,\"error_msg\":\"实名认证服务暂不可用\"}");
    }
    // One that closes without a result gets the outside service's answer (a sign-in's refusal).
    if (!answered) {
      Matrix.closed(getIntent());
    }
    super.onDestroy();
  }
}
