/*
 * Runs the libGDX game on Android and acts as its PlatformBridge to the 360 game SDK and the
 * analytics libraries. onCreate sets the channel flags, sets up plug-in loading, starts the game
 * and makes a silent SDK login request. startPayment parks an order in the pending fields. If no
 * one is signed in, it starts a login first, and setCurrentUser resumes the parked order once
 * AccessTokenCallback and UserInfoCallback deliver a profile. PayResultCallback gets the SDK's
 * payment outcome, then reads and clears those same pending fields.
 */
package com.privodex.game.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.engine.base.event.EventListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.PayResultListener;
import com.c.a.a.assets.PlatformBridge;
import com.game.data.StoreItem;
import com.game.data.StoreTable;
import com.c.a.a.effect.BattleHelper;
import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.plugin.DCLevels;
import com.privodex.game.master.loader.DexLoader;
import com.lexinyou.game.dragon.m360.R;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements PlatformBridge
{
  /**
   * Static, so every launcher instance shares these flags; fetchUserInfo sets both to true before
   * each fetch.
   */
  protected static boolean payEnabled = true;
  protected static boolean loginEnabled = true;
  /**
   * Signed-in profile. It is null until UserInfoCallback passes a profile with a user id to
   * setCurrentUser, and startPayment asks for a login while it is null.
   */
  protected UserProfile currentUser;
  /**
   * The pay type, order and listener parked by startPayment. PayResultCallback reads them, and it
   * clears the order and listener once the SDK answers with any code but -2.
   */
  int pendingPayType;
  StoreItem pendingOrder;
  PayResultListener pendingCallback;
  /**
   * Set by AccessTokenCallback from the SDK response and sent with the user-info request;
   * fetchUserInfo needs it set first.
   */
  protected String accessToken = null;
  boolean loggingIn = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // These static channel settings are all assigned before MainGame is constructed below.
    DebugFlags.channelName = "360";
    DebugFlags.sdkLogin = true;
    DebugFlags.showMoreGame = false;
    DebugFlags.showExitDialog = true;
    DebugFlags.showAds = false;
    DebugFlags.enablePay = true;
    DebugFlags.onlineMode = true;
    DebugFlags.channelId = 107;
    DebugFlags.enableShare = false;
    DebugFlags.enableCommunity = false;
    DebugFlags.enableGiftCode = false;
    DebugFlags.enableRate = false;
    DebugFlags.enableAccountSwitch = true;
    DebugFlags.enableStatistics = true;
    // The plug-in's path inside the app's files is the setting game.plugin.path.
    String pluginPath = System.getProperty("game.plugin.path");
    // If the property is unset, pluginPath is null and is passed to the loader as null.
    DexLoader.init(this, pluginPath, new MessageCallback(this));

    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    // Accelerometer and compass are off, immersive mode hides the system bars, and the wakelock
    // keeps the screen on while the game runs.
    config.useAccelerometer = false;
    config.useCompass = false;
    config.useImmersiveMode = true;
    config.useWakelock = true;
    initialize(new MainGame(this), config);
    DCAgent.setReportMode(1);
    // The SDK is initialised before the silent login request is made.
    Matrix.init(this, new MatrixCallback(this));
    Matrix.silentLogin(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // SDK teardown and the statistics exit come before exit(), because exit kills the process and
    // nothing after it would run.
    Matrix.destroy(this);
    QHStatDo.OnExit();
    exit();
  }

  /**
   * Builds the SDK container intent with function code 257: close icon shown, offline support on,
   * auto-login switch off. isLandscape only sets the orientation extra.
   */
  private Intent createLoginIntent(boolean isLandscape)
  {
    Intent mIntent = new Intent(this, ContainerActivity.class);
    mIntent.putExtra("screen_orientation",
        isLandscape);
    mIntent.putExtra("function_code", 257);
    mIntent.putExtra(
        "login_show_close_icon",
        true);
    mIntent.putExtra("support_offline", true);
    mIntent.putExtra("show_autologin_switch", false);
    mIntent.putExtra("hide_wellcom", false);
    return mIntent;
  }

  /**
   * The login result goes to executeCallback, an OfflineLoginCallback, through Matrix.execute; the
   * local initCallback is not passed on.
   */
  protected void startLogin(boolean paramBoolean)
  {
    this.loggingIn = false;
    Intent localIntent = createLoginIntent(paramBoolean);
    IDispatcherCallback callback = this.initCallback;
    Matrix.execute(this, localIntent, this.executeCallback);
  }

  IDispatcherCallback initCallback = new LoginCallback(this);

  protected IDispatcherCallback payResultCallback = new PayResultCallback(this);

  private IDispatcherCallback executeCallback = new OfflineLoginCallback(this);

  /**
   * Returns true only when errno is -1 or absent, since optInt falls back to -1. Any other errno,
   * or text that is not JSON, gives false. Example: {"errno":0} gives false and {} gives true.
   */
  final boolean hasNoError(String paramString)
  {
    try
    {
      int i = new JSONObject(paramString).optInt(
          "errno", -1);
      if (-1 == i)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  /**
   * Reads data.access_token. A missing key or bad JSON prints the trace and yields null, which
   * AccessTokenCallback treats as a failed token.
   */
  final String parseAccessToken(String json)
  {
    String token;
    try
    {
      token = new JSONObject(json).getJSONObject("data").getString("access_token");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      token = null;
    }
    return token;
  }

  /**
   * Shows a progress dialog whose cancel stops the fetch, then requests the profile with the
   * stored token and the SDK app key. UserInfoCallback dismisses the dialog and hands the profile
   * to setCurrentUser.
   */
  final void fetchUserInfo()
  {
    payEnabled = true;
    loginEnabled = true;
    UserProfileFetcher fetcher = UserProfileFetcher.create();
    ProgressDialog dialog = DialogHelper.showProgressDialog(this, R.string.get_user_title, R.string.get_user_message, new ProgressCancelListener(this, fetcher));
    fetcher.fetchUserInfo(this, accessToken, Matrix.getAppKey(this), new UserInfoCallback(this, dialog));
  }

  private IDispatcherCallback tokenCallback = new AccessTokenCallback(this);

  private IDispatcherCallback switchAccountCallback = new SwitchAccountCallback(this);

  /**
   * Opens the SDK container with the intent from createAccountIntent; the outcome goes to
   * switchAccountCallback.
   */
  protected void openSwitchAccount(boolean landscape)
  {
    Intent mIntent = createAccountIntent(landscape);
    IDispatcherCallback callback = tokenCallback;
    Matrix.invokeActivity(this, mIntent, switchAccountCallback);
  }

  /**
   * Compared with the login intent, this uses function code 258, hides the welcome and turns
   * social_share_debug on.
   */
  private Intent createAccountIntent(boolean landscape)
  {
    Intent mIntent = new Intent(this, ContainerActivity.class);
    mIntent.putExtra("screen_orientation", landscape);
    mIntent.putExtra("function_code", 258);
    mIntent.putExtra("login_show_close_icon", true);
    mIntent.putExtra("support_offline", true);
    mIntent.putExtra("hide_wellcom", true);
    mIntent.putExtra("social_share_debug", true);
    return mIntent;
  }

  private IDispatcherCallback uiCallback = new ExitCallback(this);

  /**
   * Opens the SDK container with function code 2050 and an empty background picture; ExitCallback
   * gets the result.
   */
  protected void openUiPanel(boolean isLandscape)
  {

    Bundle bundle = new Bundle();
    bundle.putBoolean("screen_orientation", isLandscape);
    bundle.putInt("function_code", 2050);
    bundle.putString("ui_background_pictrue", "");
    Intent intent = new Intent(this, ContainerActivity.class);
    intent.putExtras(bundle);
    Matrix.invokeActivity(this, intent, uiCallback);
  }

  /**
   * Builds the pay parameters, wraps them in a container intent and sends the outcome to
   * payResultCallback.
   */
  protected void invokePayActivity(boolean landscape, int payType, StoreItem order)
  {
    Matrix.invokeActivity(this, buildPayIntent(landscape, buildPayParams(payType, order), payType), payResultCallback);
  }

  protected LoginInfo buildPayParams(int payType, StoreItem order)
  {
    // Both branches build the same parameters, so payType does not change them here.
    return payType == 1025 ? buildPayOrderParams(order) : buildPayOrderParams(order);
  }

  /**
   * LoginInfo only carries values here, and each getter maps to a pay key unrelated to its name.
   * For example, getAccessToken fills qihoo_user_id, getRefreshToken fills amount and getMode
   * fills app_order_id. buildPayOrderParams fills the setters to match, so a change on one side
   * needs the same change on the other.
   */
  protected Intent buildPayIntent(boolean landscape, LoginInfo loginInfo, int payType)
  {
    Bundle params = new Bundle();

    params.putBoolean("screen_orientation", landscape);
    params.putString("qihoo_user_id", loginInfo.getAccessToken());
    params.putString("amount", loginInfo.getRefreshToken());
    params.putString("product_name", loginInfo.getNickname());
    params.putString("product_id", loginInfo.getAvatar());

    params.putString("notify_uri", loginInfo.getSex());
    params.putString("app_name", loginInfo.getArea());
    params.putString("app_user_name", loginInfo.getNick());
    params.putString("app_user_id", loginInfo.getScope());

    params.putString("app_ext_1", loginInfo.getUserId());
    params.putString("app_ext_2", loginInfo.getExpiresIn());

    params.putString("app_order_id", loginInfo.getMode());
    params.putInt("function_code", payType);

    Intent intent = new Intent(this, ContainerActivity.class);
    intent.putExtras(params);
    return intent;
  }

  /**
   * Always opens a landscape payment with pay type 1025. The outcome is reported through the
   * pending fields that startPayment stored, not through these arguments.
   */
  final void startPaymentFlow(StoreItem productDesc, int typeId, PayResultListener callback)
  {
    int payType = 1025;
    invokePayActivity(true, payType, productDesc);
  }

  private LoginInfo buildPayOrderParams(StoreItem productDesc)
  {
    String modeId = productDesc.payload;

    LoginInfo loginInfo = new LoginInfo();

    // startPayment logs in before it gets here, so a user is normally set; with no user, the id
    // sent is null.
    String userId = currentUser != null ? currentUser.getUserId() : null;

    loginInfo.setAccessToken(userId);
    // The value is multiplied by 100 and written as a whole number: a value of 6 gives "600".
    int amount = productDesc.value.get() * 100;
    loginInfo.setRefreshToken(String.format("%d", amount));
    loginInfo.setUserId("20");

    loginInfo.setNickname(BattleHelper.getLocalizedText(productDesc.name));
    loginInfo.setAvatar(productDesc.identify);
    loginInfo.setSex("http://test.example:9080/shop/m360OrderCallBack");
    loginInfo.setArea("\u9f99\u4e4b\u5951\u7ea6");
    loginInfo.setNick(BattleHelper.getHeroName());
    loginInfo.setScope(BattleHelper.getHeroName());
    loginInfo.setMode(modeId);

    return loginInfo;
  }

  @Override
  public Object loadPlugin(String packagePath, String fieldName, String methodName)
  {
    // methodName is passed before fieldName, with an empty final argument.
    return DexLoader.loadPluginEntry(this, packagePath, methodName,fieldName, "");
  }

  @Override
  public String findRunningApp(List<String> keys)
  {
    return DeviceUtils.queryList(keys, getContext());
  }

  @Override
  public void setStoreTable(StoreTable storeTable)
  {

  }

  /**
   * Parks the order first, so that a login started here can resume it in setCurrentUser. When a
   * user is already set, the payment starts on the UI thread instead.
   */
  @Override
  public void startPayment(StoreItem item, int i, PayResultListener payResultListener)
  {
    pendingOrder = item;
    pendingPayType = i;
    pendingCallback = payResultListener;
    if (currentUser == null)
    {
      startLogin(true);
      return;
    }
    runOnUiThread(new PaymentRunnable(this, item, i, payResultListener));
  }

  public void setCurrentUser(UserProfile profile)
  {
    this.currentUser = profile;
    // The shared signed-in flag follows the profile. A parked order starts as soon as a non-null
    // profile arrives.
    AccountUtils.signedIn = profile != null;
    if (pendingCallback != null && pendingOrder != null && this.currentUser != null)
    {
      startPaymentFlow(pendingOrder, pendingPayType, pendingCallback);
    }
  }

  @Override
  public void showToast(String id)
  {
    // Posted to the application handler, so the toast is built on the main thread whatever thread
    // calls this.
    getHandler().post(new ToastRunnable(this, id));
  }

  @Override
  public void openUrl(String url)
  {
  }

  @Override
  public void exit() {
    DCAgent.onKillProcessOrExit();
    // Ends the process at once; the statistics call is made first so it is not lost.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  @Override
  public void rateApp()
  {
    DeviceUtils.openStore(this, getPackageName());
  }

  @Override
  public void onGameStart()
  {
  }

  @Override
  public void onGamePause()
  {
  }

  @Override
  public void saveData(String base64Key)
  {
    DeviceUtils.persist(this, base64Key);
  }

  @Override
  public void onGameResume()
  {
  }

  @Override
  public int getPlatformId()
  {
    return -1;
  }

  @Override
  public String getUuid()
  {
    String uid = DCAgent.getUID();
    return uid;
  }

  @Override
  public String getChannel()
  {
    return DeviceUtils.getChannelId(this);
  }

  @Override
  public String getVersionName()
  {
    return DeviceUtils.getVersionName(this);
  }

  @Override
  public boolean requiresVerification()
  {
    return AccountUtils.isReady();
  }

  @Override
  public boolean requestExit()
  {
    // Returns true after opening the SDK panel, leaving what happens next to ExitCallback.
    boolean isLandscape = true;
    openUiPanel(isLandscape);
    return true;
  }

  @Override
  public void reportLogin(String category, String key, String message, String ext, String ext2, String ext3)
  {
  }

  @Override
  public void onChapterStart(String levelId)
  {
    // Each level, coin and payment report here is wrapped, so a failing analytics call only prints
    // its trace and never reaches the game.
    try
    {
      DCLevels.begin(levelId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onChapterComplete(String levelId)
  {
    try
    {
      DCLevels.complete(levelId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onChapterFail(String level, String reason)
  {
    try
    {
      DCLevels.fail(level, reason);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onCoinGain(String type, String reason, long virtualCurrency,
                   long balance)
  {
    try
    {
      DCCoin.gain(type, reason, virtualCurrency,balance);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onCoinLost(String type, String reason, long virtualCurrency,
                    long balance)
  {
    try
    {
      DCCoin.lost(type, reason, virtualCurrency,balance);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void reportPayment(String orderId, String itemId, double currencyAmount,
                     String currencyType, String paymentType)
  {
    try
    {
      DCVirtualCurrency.paymentSuccess(orderId, itemId,  currencyAmount, currencyType,  paymentType);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onLogin()
  {
    EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
    // From here on, the game's role-creation and level-up events are counted by GameEventListener.
    eventBus.register(eventListener);
    EventStatistics.reportEvent(this, "enterServer");
  }

  @Override
  public void trackEvent(String event)
  {
    EventStatistics.reportEvent(this, event);
  }

  @Override
  public void inviteFriends()
  {
  }

  @Override
  public void reportEvent(String event, String key, String value)
  {
    // The event is sent with exactly one key-value pair.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(key, value);
    QHStatDo.event(event, params);
  }

  @Override
  public String getSignature()
  {
    return DeviceUtils.getSignature(this);
  }

  @Override
  public String getApps()
  {
    return DeviceUtils.getApps(this);
  }

  protected boolean isLandscape(Context context)
  {
    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The context is only checked for null;
    // the resources read are this activity's.
    return context != null && getResources().getConfiguration().orientation == 2;
  }

  EventListener eventListener = new GameEventListener(this);
}
