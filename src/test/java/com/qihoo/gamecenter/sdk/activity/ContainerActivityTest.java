/*
 * Drives ContainerActivity, the panel the game opens through Matrix.invokeActivity, under
 * Robolectric at SDK 35. The tests cover the exit panel, registration and its field checks,
 * sign-in, pay records and the real-name checks, plus the login tasks that call the account
 * server. Requests go to a LoopbackServer that answers by path and records each request's URI and
 * body. LoopbackServer.await idles the main looper until the callback posted back from the
 * background request has run. Results the panel hands back to the game are JSON strings collected
 * in a list. find and withText locate views by walking the window's view tree.
 */
package com.qihoo.gamecenter.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.LoopbackServer;
import com.qihoo.gamecenter.sdk.login.plugin.account.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.utils.NetworkState;
import com.qihoo.gamecenter.sdk.login.plugin.utils.RealNameRegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.RealNameStorage;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.task.AccountLoginTask;
import com.qihoo.gamecenter.sdk.task.Provider;
import com.qihoo.gamecenter.sdk.task.login.PasswordLoginTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContainerActivityTest {

  /** Starts the container the way the game does, through Matrix, and returns it created. */
  static ContainerActivity open(Activity game, Intent intent, List<String> results) {
    // The container is built from the intent Matrix actually started, not the one passed in. setup
    // runs it through create, start and resume.
    Matrix.invokeActivity(game, intent, data -> results.add(data));
    Intent started = shadowOf(game).getNextStartedActivity();
    return Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
  }

  /**
   * This is a depth-first, pre-order walk: each view is tested before its children, so out lists
   * matches in layout order. The tests rely on that order, reading the first EditText as the name
   * field and the second as the password.
   */
  public static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
    if (type.isInstance(root)) {
      out.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        find(((ViewGroup) root).getChildAt(i), type, out);
      }
    }
    return out;
  }

  public static TextView withText(Activity activity, String text) {
    return withText(activity.getWindow().getDecorView(), text);
  }

  /** The text view under root that shows text, or null. */
  public static TextView withText(View root, String text) {
    // contentEquals matches any CharSequence with the same characters, spans or not. The first
    // match in tree order wins.
    for (TextView v : find(root, TextView.class, new ArrayList<TextView>())) {
      if (text.contentEquals(v.getText())) {
        return v;
      }
    }
    return null;
  }

  @Test
  public void exitPanelHandsTheChoiceBackToTheGame() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> results = new ArrayList<String>();
    Intent intent = new Intent(game, ContainerActivity.class);
    intent.putExtra("function_code", 2050);
    ContainerActivity panel = open(game, intent, results);

    // Choosing quit hands back exactly one result, with which set to EXIT_QUIT, and finishes the
    // panel. Pressing back on a fresh panel adds EXIT_STAY as the second result in the shared
    // list.
    withText(panel, "退出游戏").performClick();

    assertEquals(1, results.size());
    assertEquals(ContainerActivity.EXIT_QUIT, new JSONObject(results.get(0)).getInt("which"));
    assertTrue(panel.isFinishing());

    ContainerActivity again = open(game, intent, results);
    again.onBackPressed();
    assertEquals(ContainerActivity.EXIT_STAY, new JSONObject(results.get(1)).getInt("which"));
  }

  @Test
  public void registrationRefusesAnEmptyOrDigitsOnlyName() {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent(game, ContainerActivity.class);
    intent.putExtra("function_code", 257);
    ContainerActivity login = open(game, intent, new ArrayList<String>());
    List<EditText> fields = find(login.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
    TextView register = withText(login, "注册");
    assertNotNull(register);

    // Each click shows its refusal message in the panel's view tree. The first is for an empty
    // name, the second for a name of digits only, and the third for a password of one repeated
    // digit. Each click is followed by an idle so that posted UI updates are applied before the
    // search.
    register.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(withText(login, "用户名不能为空"));

    fields.get(0).setText("12345");
    register.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(withText(login, "用户名不能全为数字"));

    fields.get(0).setText("player_one");
    fields.get(1).requestFocus();
    fields.get(1).setText("111111");
    register.performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertNotNull(withText(login, "密码太简单，请重新设置"));
  }

  @Test
  public void registrationGoesToTheAccountServerAndEndsWithTheNewAccount() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent(game, ContainerActivity.class);
    intent.putExtra("function_code", 257);
    List<String> results = new ArrayList<String>();
    final ContainerActivity login = open(game, intent, results);
    assertTrue(results.isEmpty());
    List<EditText> fields = find(login.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
    fields.get(0).setText("player_one");
    fields.get(1).setText("Xq7#pLm2");
    // This is the account server's reply for the new account. The panel finishes once it is
    // handled, and the single result for the game carries data.qid from it.
    String answer = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"username\":\"player_one\",\"qid\":\"q9\",\"loginemail\":\"\",\"password\":\"p\"}}";
    try (LoopbackServer server = new LoopbackServer().answer("/sdk/register", answer)) {
      withText(login, "注册").performClick();
      // await fails after 200 rounds of 25 ms, about 5 s, if the panel has not finished by then.
      LoopbackServer.await(() -> login.isFinishing());
      assertTrue(server.requests.get(0).startsWith("/sdk/register"));
    }
    assertEquals(1, results.size());
    assertEquals("q9", new JSONObject(results.get(0)).getJSONObject("data").getString("qid"));
  }

  @Test
  public void anAcceptedSignInIsTheUserThePayPagesAskFor() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent login = new Intent(game, ContainerActivity.class);
    login.putExtra("function_code", 257);
    // While Matrix accepts token t1 for user q1, opening the sign-in panel answers at once with
    // errno 0. Acceptance is switched off again right after.
    Matrix.acceptLogin("t1", "q1");
    List<String> results = new ArrayList<String>();
    open(game, login, results);
    Matrix.acceptLogin(null);
    assertEquals(0, new JSONObject(results.get(0)).getInt("errno"));

    try (LoopbackServer server = new LoopbackServer().answer("/page/history_list_v2", "{\"error_code\":0,\"records\":[]}")) {
      Intent records = new Intent(game, ContainerActivity.class);
      records.putExtra("function_code", ContainerActivity.PAY_RECORDS);
      Robolectric.buildActivity(ContainerActivity.class, records).setup();
      // The pay records page, opened afterwards, must ask the server for user q1. That shows the
      // signed-in user is the one the pay pages use.
      LoopbackServer.await(() -> !server.requests.isEmpty());
      assertTrue(server.requests.get(0).contains("qihoo_user_id=q1"));
    }
  }

  @Test
  public void theRealNameCheckOfASignInOpensItsPageWhichAnswersWhenItCloses() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    // The server's real-name setting: check once at sign-in.
    NetworkState.putInt(game, "real_name_login_flag", 1);
    Intent login = new Intent(game, ContainerActivity.class);
    login.putExtra("function_code", 257);
    // With this query reply, the sign-in starts another container on the game, which is awaited
    // before the server closes.
    try (LoopbackServer server = new LoopbackServer().answer("/sdk/realname/query", "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}")) {
      Matrix.acceptLogin("t1", "q1");
      open(game, login, new ArrayList<String>());
      Matrix.acceptLogin(null);
      LoopbackServer.await(() -> shadowOf(game).peekNextStartedActivity() != null);
    }
    // The page is built from the intent the game started. Closing it and running it to destroy
    // stores q1 as checked for sign-in.
    ActivityController<ContainerActivity> page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    assertEquals(260, page.get().getFunctionCode());

    withText(page.get(), "关闭").performClick();
    page.pause().stop().destroy();
    // Answered, the user counts as checked: the next sign-in opens no page.
    assertTrue(RealNameStorage.isRealNameVerified(game, "q1"));
  }

  @Test
  public void theAuthAnswerOfASignInReachesTheLoginPluginNormalized() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    final List<JSONObject> answers = new ArrayList<JSONObject>();
    LoginParams params = new LoginParams();
    params.setLoginType(2);
    // The task, with login type 2, calls /sdk/login. The reply holds only content.access_token and
    // must reach the JsonCallback reshaped, with errno 0 and the token under data.
    AccountLoginTask task = new AccountLoginTask(params, new JsonCallback() {
      @Override
      public void onJsonResult(JSONObject result) {
        answers.add(result);
      }
    });
    task.setProvider(new Provider() {
      public Context getContext() {
        return game;
      }

      public Intent getIntent() {
        return new Intent();
      }
    });
    try (LoopbackServer server = new LoopbackServer().answer("/sdk/login", "{\"content\":{\"access_token\":\"t1\"}}")) {
      task.execute();
      LoopbackServer.await(() -> !answers.isEmpty());
    }
    assertEquals(0, answers.get(0).getInt("errno"));
    assertEquals("t1", answers.get(0).getJSONObject("data").getString("access_token"));
  }

  @Test
  public void aPasswordSignInSendsThePasswordInTheRequestBodyNotItsUrl() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    LoginParams params = new LoginParams();
    params.setLoginType(2);
    params.setAccount("player_one");
    params.setPassword("Xq7pLm2");
    final List<String> results = new ArrayList<String>();
    try (LoopbackServer server = new LoopbackServer().answer("/sdk/login", "{\"content\":{\"access_token\":\"t1\"}}")) {
      // The password must travel only in the request body, never in the recorded URI. The callback
      // receives the server's reply text unchanged.
      new PasswordLoginTask(game, new Intent(), params).start((result, context) -> results.add(result));
      LoopbackServer.await(() -> !results.isEmpty());
      assertFalse(server.requests.get(0).contains("Xq7pLm2"));
      assertTrue(server.bodies.get(0).contains("password=Xq7pLm2"));
    }
    assertEquals("{\"content\":{\"access_token\":\"t1\"}}", results.get(0));
  }

  @Test
  public void aCompletedPayRealNameCheckCountsForPayAndNotForSignIn() throws Exception {
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    // The server's real-name setting for pay: check once.
    NetworkState.putInt(game, "real_name_verify_type", 1);
    Intent login = new Intent(game, ContainerActivity.class);
    login.putExtra("function_code", 257);
    Matrix.acceptLogin("t1", "q1");
    open(game, login, new ArrayList<String>());
    Matrix.acceptLogin(null);
    // With a null callback, handleRealNameOnLogin returns true and starts the real-name page on
    // the game, function code 260. Only the pay check is recorded as done once that page closes.
    assertTrue(RealNameRegisterUtils.handleRealNameOnLogin(game, null));
    ActivityController<ContainerActivity> page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    assertEquals(260, page.get().getFunctionCode());

    withText(page.get(), "关闭").performClick();
    page.pause().stop().destroy();
    // The pay check counts as done; the sign-in check, not taken, does not.
    assertTrue(RealNameStorage.isPayRealNameVerified(game, "q1"));
    assertFalse(RealNameStorage.isRealNameVerified(game, "q1"));
  }
}
