/*
 * Abstract Android payment panel that an Activity embeds to collect a payment method and drive the
 * pay flow for an order passed in through the Intent. The constructor builds one of two layouts.
 * With layoutMode 65282, chosen when the screen_orientation extra is true, it builds a single
 * scrolling form. With 65281 it builds a tabbed layout with one page per item of payTypeView.
 * Selecting a channel goes through setQihooPayType, which refreshes tips, inputs and the pay
 * button text. A pay click runs checkPayInput, optionally verifyPayPwdAndPay, then startPay;
 * results return through handlePayResponse and onPayError, which set resultCode, show dialogs or
 * queries and pass codes to payBtnListener. Methods share view references, orderId,
 * pendingRunnable and payInProgress, while subclasses supply the amount, top view and coupon
 * values.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.PayCallbackHost;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.stat.StatValue;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.common.toast.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.ViewPagerTabView;
import com.qihoo.gamecenter.sdk.login.plugin.component.ImageCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.pay.DispatcherPay;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.PayOrderCache.PayOrderTemporary;
import com.qihoo.gamecenter.sdk.pay.PayPageType;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.model.CardLimitInfo;
import com.qihoo.gamecenter.sdk.pay.component.ChangePayTypeView;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayAmountSelectorGrid;
import com.qihoo.gamecenter.sdk.pay.component.PayCardDetailInputor;
import com.qihoo.gamecenter.sdk.pay.component.PayCardInfoInputor;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayHeaderBalanceView;
import com.qihoo.gamecenter.sdk.pay.component.PayImgTextView;
import com.qihoo.gamecenter.sdk.pay.component.PayLoadingDialog;
import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;
import com.qihoo.gamecenter.sdk.pay.component.PayScrollView;
import com.qihoo.gamecenter.sdk.pay.icon.BankIconMap;
import com.qihoo.gamecenter.sdk.pay.listener.OnAmountChangeListener;
import com.qihoo.gamecenter.sdk.pay.bank.BankCardManager;
import com.qihoo.gamecenter.sdk.pay.manager.PayPwdConfig;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceManager;
import com.qihoo.gamecenter.sdk.pay.res.PayResources;
import com.qihoo.gamecenter.sdk.pay.task.AlipaySignTask;
import com.qihoo.gamecenter.sdk.pay.task.PayInfoTask;
import com.qihoo.gamecenter.sdk.pay.task.PayOrderTask.ErrorInfo;
import com.qihoo.gamecenter.sdk.pay.task.RechargeOrderTask;
import com.qihoo.gamecenter.sdk.pay.task.SmsVerifyTask.SmsState;
import com.qihoo.gamecenter.sdk.pay.util.ChargeTipBuilder;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeProvider;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.verify.QcoinPwdChecker;
import com.qihoo.stat.QHStatDo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class APayContainer extends LinearLayout implements View.OnClickListener,
        OnAmountChangeListener {

    /**
     * Shared by every instance because it is static; refreshPayButton sets it to one of the three
     * keys below on each refresh and passes it to onPayTypeHook.
     */
    protected static String currentCouponKey;
    public static String couponHas = "coupon_has";
    public static String couponHasSelect = "coupon_has_select";
    public static String couponNo = "coupon_no";
    /**
     * Outcome reported to the host: initParams sets -1, handlePayResponse maps statuses to 0, 1,
     * -2, 4010201 or 4009911, onPayError can set 4009911, and notifyCallback converts it with
     * PayUtils.buildResultJson.
     */
    int resultCode;
    /**
     * Card currently selected for payment; loadBoundCards resets it to the first bound card or
     * null, and the change-type callback replaces it with the user's choice (null meaning a new
     * card).
     */
    CardLimitInfo boundCard;
    /**
     * Only cards whose isBound() is true; rebuilt in place by loadBoundCards so the same list
     * object is handed to changePayTypeView.
     */
    ArrayList boundCards;
    FrameLayout scrollFrame;
    /**
     * Tip row built by createBankCardRow; in the tabbed layout (65281) several methods repoint it
     * to the first child of the current channel's tab through getTabLayout, so it refers to
     * whichever channel was handled last.
     */
    LinearLayout bankCardLayout;
    /**
     * Built only by buildTopView in the single-form layout; in the tabbed layout it stays null and
     * setTipTexts then does nothing.
     */
    private LinearLayout footerLayout;
    private LinearLayout contentLayout;
    /**
     * Container for channel-specific inputs; setHorizontalPayType empties it through
     * resetBankCardInputs before adding the new channel's views.
     */
    private LinearLayout cardInputLayout;
    /**
     * Created on the first SMS dialog and reused afterwards; its data getter reads orderId when
     * the box needs the current order.
     */
    PaySMSVerifyBox smsVerifyBox;
    LinearLayout payTypeRow;
    PayImgTextView payTypeText;
    TextView cardTailText;
    ChangePayTypeView changePayTypeView;
    private PayCardInfoInputor cardInfoInputor;
    private PayCardInfoInputor jcardInfoInputor;
    private PayHeaderBalanceView balanceView;
    PayCardDetailInputor cardDetailInputor;
    /**
     * Receives pay-step requests (onClick with 65316) and results (onResult with 65293, 65292,
     * 65316, 65317); it must be set with setOnBtnClickListener before a pay flow starts.
     */
    PayBtnClickListener payBtnListener;
    /**
     * 65282 when isPortrait() is true and 65281 otherwise; it selects the layout, padding variants
     * and which setXxxPayType method runs.
     */
    protected int layoutMode;
    private TextView daikouTipText;
    /**
     * Read from preferences for the current user in updateDaikouState and updateAlipayState; when
     * true the zfb path shows the pay-now state.
     */
    boolean daikouSigned;
    /**
     * JSON array text from the Pay_config preferences; isDaikouArray turns it into
     * noPwdPayEnabled.
     */
    private String noPwdPayArray;
    private LinearLayout daikouRow;
    private ImageView daikouArrow;
    /**
     * Kept from the function_code extra; handlePayResponse finishes the activity after some
     * failures when it is 1035 or 1036, and remembers the order id on ONGOING when it is 1025.
     */
    private int functionCode;
    /**
     * Order number of the step in progress; handlePayResponse sets it from each server reply and
     * clears it to an empty string on terminal failures or success.
     */
    String orderId;
    ImageView adImage;
    /**
     * Read by handlePayResponse to choose between querying the order result and passing the error
     * on through payBtnListener, and shown as detail in the failure dialog.
     */
    ErrorInfo payError;
    /**
     * Fallback order number used for the result query when a MOBILE_WEIXIN or 360bi reply arrives
     * without one; set through setPayorderId.
     */
    String payorderIdExtra;
    private List payTypes;
    /**
     * Upper bound for the daikou path, compared with getAmount(); getDaikouLimit derives it as the
     * channel's max amount divided by 100, or 60 by default.
     */
    private int daikouLimit;
    PayDialog payDialog;
    /**
     * Created only by startPayQuery; while it is non-null later calls to startPayQuery do nothing.
     */
    RechargeOrderTask queryTask;
    PayInfoTask queryResultTask;
    PayLoadingDialog loadingDialog;
    /**
     * Last deferred UI step posted by handlePayResponse; a LOCERROR status posts it again, and
     * terminal outcomes set it to null.
     */
    Runnable pendingRunnable;
    Drawable adDrawable;
    /**
     * goAlipayFlag and payNowFlag are always set as a pair of opposites by updateAlipayState;
     * payNowFlag lets startPay take the AlipaySignTask path.
     */
    boolean goAlipayFlag;
    boolean payNowFlag;
    /**
     * True when the stored no-password array names ZFB_DAIKOU first; it gives the daikou checkbox
     * its initial checked state on the first updateAlipayState.
     */
    private boolean noPwdPayEnabled;
    /**
     * Set in initParams only when a zfb channel exists and a ZFB_DAIKOU channel is present too.
     */
    boolean daikouSupported;
    private boolean hasZfbDaikou;
    /**
     * The daikou checkbox, tip text and arrow are taken from the first row passed to
     * updateDaikouState and kept after that.
     */
    ImageCheckBox daikouCheckBox;
    private boolean daikouUnbound;
    protected long userInputAmount;
    protected CustButton payButton;
    protected Intent payIntent;
    protected Activity activity;
    protected PayChannelInfo currentPayType;
    protected String couponId;
    protected String couponAmountText;
    protected String couponThreshold;
    protected String payToken;
    protected ViewPagerTabView tabView;
    DisplayMetrics displayMetrics;
    protected PayTypeView payTypeView;
    protected ArrayList couponInfoList;
    protected String logTag = "APayContainer";
    protected boolean inited = false;
    /**
     * The amount grid and its dialog are built on the first showAmountPicker call and reused, so
     * their options come from the channel seen first.
     */
    PayAmountSelectorGrid amountGrid = null;
    PayDialog amountDialog = null;
    TextView faceValueText = null;
    private LinearLayout faceValueRow = null;
    private boolean isBoundCardPay = false;
    protected boolean couponEnabled = true;
    protected boolean qcoinEnabled = true;
    /**
     * Maps a channel code to its tab index, filled by buildHorizontalLayout; getTabFrame unboxes
     * the value, so a code with no tab raises a NullPointerException.
     */
    protected HashMap tabIndexes;
    /**
     * Returned by getCouponAmount and multiplied by 100 in the 360bi balance check of
     * checkPayInput.
     */
    private long couponAmount;
    /**
     * Top view of the tabbed layout; the keyboard handlers hide and show it in place of the pay
     * button.
     */
    protected View bottomView;
    /**
     * Set once in initParams from whether the wallet app package is installed; startPay checks the
     * package again at pay time.
     */
    private boolean alipayInstalled;
    /**
     * Makes updateAlipayState copy noPwdPayEnabled into the checkbox only on its first qualifying
     * run, so later user toggles are not overwritten.
     */
    boolean checkedOnce;
    private View.OnClickListener rowClickListener;
    /**
     * True while a recharge order has been created; startPay skips the recharge query while it is
     * set, and most terminal outcomes in handlePayResponse clear it.
     */
    boolean payInProgress;
    /**
     * Guards notifyCallback so the host receives the result only once, however many finish paths
     * run.
     */
    private boolean callbackSent;
    /**
     * Last observed bottom edge from onKeyboardLayout; -1 means no layout has been seen yet.
     */
    protected int keyboardHeight;
    private boolean signing;
    protected PayResourceManager resourceHelper;
    /**
     * Reset on every ACTION_DOWN through resetTouchHelper and at each single-form channel switch.
     */
    APayContainer$TouchHelper touchHelper;

    /**
     * Java runs this base constructor before any subclass field initializer, so the subclass
     * overrides it calls (createTopView, getAmount, setOnClickVouchersListener) see subclass
     * fields still at their defaults. The order matters. initParams must precede the layout
     * because layout code reads payIntent, activity and layoutMode. bindListeners must follow the
     * layout because it needs the daikou widgets that updateDaikouState captures.
     */
    public APayContainer(Activity activity, Intent paramIntent, Handler payHandler,
                         ArrayList couponInfoList, PayTypeView typeView) {
        this(activity);
        this.payTypeView = typeView;
        this.couponInfoList = couponInfoList;
        // The first item's tag, description and url become couponId, couponAmountText and
        // couponThreshold; e.g. an item ("c1", "500", "1000") makes a 500 coupon apply once the
        // pay amount reaches 1000.
        if (this.couponInfoList != null && this.couponInfoList.size() > 0) {
            setCouponInfo(((SelectableItem) this.couponInfoList.get(0)).getChannelTag(),
                    ((SelectableItem) this.couponInfoList.get(0)).getChannelDesc(),
                    ((SelectableItem) this.couponInfoList.get(0)).getChannelUrl());
        }

        this.initParams(activity, paramIntent);
        // The single form builds its bank card widgets and bound-card list once here, while the
        // tabbed layout builds them inside createPayTypeView for the BANK_QUICKPAY tab.
        if (layoutMode == 65282) {
            this.buildVerticalLayout();
            this.buildBankCardLayout();
            this.loadBoundCards();
            this.setupChangePayTypeView();
        } else {
            this.buildHorizontalLayout();
        }

        this.bindListeners();
        this.setClickVouchersListener();
        // A missing function_code extra yields 0, which takes the non-1025 path of
        // setFunctionCode.
        this.setFunctionCode(payIntent.getIntExtra("function_code", 0));
    }

    /**
     * Sets the defaults every instance needs before the public constructor builds views; the
     * resource helper and touch helper are bound to the given context here.
     */
    private APayContainer(Context context) {
        super(context);
        this.payTypeView = null;
        this.tabIndexes = new HashMap();
        this.couponAmount = 0L;
        this.bottomView = null;
        this.alipayInstalled = false;
        this.checkedOnce = false;
        // Shared by the pay-type row so a tap closes the keyboard and opens the card chooser;
        // nothing happens when no chooser exists yet.
        this.rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                if (changePayTypeView != null) {
                    changePayTypeView.show();
                }
            }
        };
        this.payInProgress = false;
        this.callbackSent = false;
        this.keyboardHeight = -1;
        this.signing = false;
        this.logTag = "APayContainer";
        this.resourceHelper = PayResourceManager.getInstance(context);
        this.touchHelper = new APayContainer$TouchHelper(this, context);
        this.setOrientation(1);
    }

    /**
     * The wiring is skipped unless all three views exist, which depends on updateDaikouState
     * having run during layout. Both the row and the checkbox flip the checked state and then
     * recompute the zfb button text and pay flags for the current channel.
     */
    private void bindListeners() {
        if (this.daikouCheckBox != null && this.payButton != null && this.daikouRow != null) {
            this.daikouRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    daikouCheckBox.setChecked(!daikouCheckBox.isChecked());
                    updateAlipayState(currentPayType);
                }
            });
            this.daikouCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    daikouCheckBox.setChecked(!daikouCheckBox.isChecked());
                    updateAlipayState(currentPayType);
                }
            });
        }
    }

    /**
     * Single-form layout, from top to bottom. A scroll view with weight 1 wraps the form from
     * buildTopView, so the ad image, pay button and version label below stay at the bottom while
     * the form scrolls.
     */
    private void buildVerticalLayout() {
        int padding = DisplayUtil.dpToPx(this.activity, 10.0F);
        LinearLayout.LayoutParams scrollParams = this.createLayoutParams(new int[]{-1});
        scrollParams.weight = 1.0F;
        PayScrollView scrollView = new PayScrollView(this.activity);
        this.addView(scrollView, scrollParams);
        this.scrollFrame = new FrameLayout(this.activity);
        scrollView.addView(this.scrollFrame, new ViewGroup.LayoutParams(-1, -1));
        this.scrollFrame.addView(buildTopView(padding));
        String adPic = this.payIntent.getStringExtra("ad_pic");
        final String adUrl = this.payIntent.getStringExtra("ad_url");
        LinearLayout.LayoutParams adParams;
        // Ad sizing: the fixed-width branch keeps a 481:78 ratio with integer division, e.g. a
        // 350dp width that converts to 700 px gives a height of 700*78/481 = 113 px.
        if (this.layoutMode == 65281) {
            adParams = new LinearLayout.LayoutParams(-1, -2);
            this.adImage = new APayContainer$QihooBiChargeTipImageView(this, this.activity);
            this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            int adWidth = DisplayUtil.dpToPx(this.activity, 350.0F);
            int adHeight = adWidth * 78 / 481;
            adParams = new LinearLayout.LayoutParams(adWidth, adHeight);
            this.adImage = new ImageView(this.activity);
        }

        adParams.topMargin = padding;
        adParams.leftMargin = padding;
        adParams.rightMargin = padding;
        adParams.bottomMargin = padding;
        // The ad starts hidden; only setHorizontalPayType makes it visible, and only for the 360bi
        // channel when the cached file exists.
        this.adImage.setVisibility(8);
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adUrl)) {
                    openDetailPage(adUrl);
                }
            }
        });
        // The cache file name is the MD5 of the picture URL inside the app cache dir, so the same
        // URL maps to the same file; a cached file is loaded at once, otherwise downloadAdPic
        // fetches it in the background.
        if (!TextUtils.isEmpty(adPic)) {
            String path = this.activity.getCacheDir() + "/" + Md5Util.md5(adPic);
            if (!new File(path).exists()) {
                this.downloadAdPic(adPic, path);
            } else {
                PayLog.log(this.logTag, "act_pic is exists");
                this.adDrawable = Drawable.createFromPath(path);
                this.adImage.setImageDrawable(this.adDrawable);
            }
        }

        this.addView(this.adImage, adParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 45.0F));
        buttonParams.topMargin = padding;
        buttonParams.leftMargin = DisplayUtil.dpToPx(this.activity, 25.0F);
        buttonParams.rightMargin = DisplayUtil.dpToPx(this.activity, 25.0F);
        buttonParams.bottomMargin = padding / 2;
        this.payButton = new CustButton(this.activity);
        this.payButton.setLayoutParams(buttonParams);
        // The id is the ordinal of GO_PAY_ID; onClick does not look at the id, as the button is
        // the only view registered with this listener.
        this.payButton.setId(PayPageType.GO_PAY_ID.ordinal());
        this.payButton.setTextColor(-1);
        this.payButton.setTextSize(1, DisplayUtil.scaleFont(this.activity, 13.3F));
        this.resourceHelper.setSelector(this.payButton, -1073741658, -1073741656, -1073741657);
        this.payButton.initStyle();
        this.payButton.initTouchEffect();
        this.payButton.setOnClickListener(this);
        this.addView(this.payButton);
        // Small label under the button showing a fixed version string, aligned by gravity 85.
        LinearLayout.LayoutParams versionParams = this.createLayoutParams(new int[]{-1, -2});
        versionParams.topMargin = padding / 8;
        versionParams.bottomMargin = padding / 8;
        versionParams.rightMargin = DisplayUtil.dpToPx(this.activity, 25.0F);
        versionParams.leftMargin = padding;
        TextView versionText = new TextView(this.activity);
        versionText.setText("1001.0.5");
        versionText.setLayoutParams(versionParams);
        versionText.setGravity(85);
        versionText.setTextColor(-5657684);
        versionText.setTextSize(1, DisplayUtil.scaleFont(this.activity, 10.0F));
        this.addView(versionText);
    }

    /**
     * Builds the clickable pay-type row (bank icon and name, card tail number, arrow) and the card
     * detail inputor, but attaches neither to the window; addCardViews does that later. The row's
     * click opens the change-type chooser through rowClickListener.
     */
    private final void buildBankCardLayout() {
        DisplayUtil.dpToPx(this.activity, 10.0F);
        this.createLayoutParams(new int[]{-1});
        LinearLayout.LayoutParams rowParams = this.createLayoutParams(new int[]{-1, DisplayUtil.dpToPx(this.activity, 45.0F)});
        LinearLayout row = new LinearLayout(this.activity);
        row.setLayoutParams(rowParams);
        this.resourceHelper.setBorderBackground(row, -1, -3355444, -3355444);
        row.setOrientation(0);
        row.setGravity(16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        this.payTypeText = new PayImgTextView(this.activity);
        this.payTypeText.setLayoutParams(textParams);
        this.payTypeText.setIconPosition(1);
        this.payTypeText.setTextColor(-13421773);
        this.payTypeText.setTextSize(1, DisplayUtil.scaleFont(this.activity, 16.0F));
        this.payTypeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        this.payTypeText.setSingleLine();
        LinearLayout.LayoutParams tailParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
        this.cardTailText = new TextView(this.activity);
        this.cardTailText.setLayoutParams(tailParams);
        this.cardTailText.setSingleLine();
        this.cardTailText.setGravity(16);
        this.cardTailText.setTextColor(-10066330);
        this.cardTailText.setTextSize(1, DisplayUtil.scaleFont(this.activity, 14.0F));
        LinearLayout.LayoutParams arrowBoxParams = this.createLayoutParams(new int[]{DisplayUtil.dpToPx(this.activity, 40.0F), -1});
        RelativeLayout arrowBox = new RelativeLayout(this.activity);
        arrowBox.setLayoutParams(arrowBoxParams);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 9.0F), DisplayUtil.dpToPx(this.activity, 15.0F));
        arrowParams.addRule(13, -1);
        ImageView iconView = new ImageView(this.activity);
        iconView.setLayoutParams(arrowParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.resourceHelper.setSelector(iconView, 1073742050, 1073742051, 1073742051);
        arrowBox.addView(iconView);
        row.addView(this.payTypeText);
        row.addView(this.cardTailText);
        row.addView(arrowBox);
        row.setOnClickListener(this.rowClickListener);
        this.payTypeRow = new LinearLayout(this.activity);
        LinearLayout.LayoutParams payTypeRowParams = new LinearLayout.LayoutParams(-1, -2);
        // The 1 px padding over a grey background draws a thin border around the row, and the two
        // layouts leave different sides uncovered.
        if (this.layoutMode == 65282) {
            this.payTypeRow.setPadding(1, 1, 1, 0);
            row.setPadding(DisplayUtil.dpToPx(this.activity, 12.0F), 0, 0, 0);
        } else {
            this.payTypeRow.setPadding(0, 0, 0, 1);
        }

        this.payTypeRow.setLayoutParams(payTypeRowParams);
        this.payTypeRow.setBackgroundColor(-3355444);
        this.payTypeRow.addView(row);
        LinearLayout.LayoutParams inputorParams = this.createLayoutParams(new int[]{-1});
        this.cardDetailInputor = new PayCardDetailInputor(this.activity);
        this.cardDetailInputor.setLayoutMode(this.layoutMode);
        // The inputor starts hidden; refreshBankCardView shows it when there is no bound card or
        // the user picks a new card.
        this.cardDetailInputor.setVisibility(8);
        this.cardDetailInputor.setLayoutParams(inputorParams);
        // Closing the card keyboard calls showCardDetailTip, which subclasses can override.
        this.cardDetailInputor.setKeyboardCallback(new PayCardDetailInputor.KeyboardCallback() {
            public void onHidden() {
                showCardDetailTip();
            }

            public void onShown() {
            }
        });
        this.cardDetailInputor.setOnBindBankCardPotocalClickListener(new PayCardDetailInputor.OnBindPotocalClickListener() {
            public void onClick() {
                openAgreement();
            }
        });
    }

    /**
     * Creates the chooser once and then refreshes its card list and callback on every call. A null
     * card from the chooser means "new card" and is passed on as NEW_CARD_TAG, while a real card
     * is stored in boundCard and shown through the empty selection tag.
     */
    private void setupChangePayTypeView() {
        if (changePayTypeView == null) {
            changePayTypeView = new ChangePayTypeView(this.activity, this.payIntent, ChangePayTypeView.NEW_CARD_TAG);
            changePayTypeView.setLayoutMode(1);
        }

        changePayTypeView.setBoundCardList(boundCards, ChangePayTypeView.NEW_CARD_TAG);
        changePayTypeView.setChangeTypeCallBack(new ChangePayTypeView.ChangeTypeCallBack() {
            public void onSwitchType(CardLimitInfo card) {
                boundCard = card;
                refreshBankCardView(card == null ? ChangePayTypeView.NEW_CARD_TAG : "");
            }
        });
    }

    /**
     * Clears what the previous single-form channel left behind: detaches the balance view, empties
     * the input container, re-enables the pay button and blanks the SMS code field.
     */
    private final void resetBankCardInputs() {
        if (contentLayout != null) {
            contentLayout.removeView(balanceView);
        }

        if (cardInputLayout != null) {
            cardInputLayout.removeAllViews();
        }

        payButton.setEnabled(true);
        if (cardDetailInputor != null) {
            cardDetailInputor.setValue(PayCardDetailInputor.SMS_VERIFY, "");
        }
    }

    /**
     * Rebuilds boundCards in place from BankCardManager, keeping only bound cards, and makes the
     * first one current. An empty result leaves boundCard null, which refreshBankCardView turns
     * into a hidden row plus new-card input.
     */
    final void loadBoundCards() {
        ArrayList cardList = BankCardManager.getBoundCards();
        if (boundCards == null) {
            boundCards = new ArrayList();
        } else {
            boundCards.clear();
        }
        boundCard = null;
        Iterator boundCardIter = cardList.iterator();

        while (boundCardIter.hasNext()) {
            CardLimitInfo next = (CardLimitInfo) boundCardIter.next();
            if (next.isBound()) {
                this.boundCards.add(next);
            }
        }

        if (!boundCards.isEmpty()) {
            boundCard = (CardLimitInfo) boundCards.get(0);
        }
    }

    /**
     * True only when a card is selected and carries a non-empty card id; a placeholder card
     * without an id counts as no bound card here.
     */
    final boolean hasBoundCardNumber() {
        return boundCard != null && !TextUtils.isEmpty(boundCard.getCardId());
    }

    /**
     * Dialog explaining the current channel. Its width is the smaller screen dimension. In
     * layoutMode 65281 it is a square 60dp narrower, e.g. 1080 px minus 180 px (60dp at density 3)
     * gives 900 by 900; otherwise the height wraps content.
     */
    final void showRechargeTipDialog() {
        PayDialog dialog = new PayDialog(this.activity);
        dialog.setLayoutMode(this.layoutMode);
        dialog.setBackgroundResId(-1073741694);
        dialog.setTitle(this.currentPayType.getName() + "充值说明");
        int width = Math.min(this.activity.getWindowManager().getDefaultDisplay().getWidth(),
                this.activity.getWindowManager().getDefaultDisplay().getHeight());
        int height;
        if (this.layoutMode == 65281) {
            height = width - DisplayUtil.dpToPx(this.activity, 60.0F);
            width = height;
        } else {
            height = -2;
        }
        dialog.setContent(ChargeTipBuilder.build(this.activity, this.payIntent, this.currentPayType),
                new LinearLayout.LayoutParams(width, height));
        dialog.show();
    }

    /**
     * Decides whether a payment password is needed before startPay. The checks run in order. The
     * pay-password switch preference is read as 0, 1 or 2. A value outside these that reaches the
     * last branches does nothing and leaves the button as it is.
     */
    final void verifyPayPwdAndPay() {
        int payPwdSwitch = PrefUtil.getInt(this.activity, "pay_pwd_switch");
        int qcoinPwdSwitch = PrefUtil.getInt(this.activity, "qcoin_pwd_switch");
        boolean limitSwitch = PrefUtil.isSwitchOn(this.activity, "pay_pwd_limit_switch");
        long limit = PrefUtil.getLong(this.activity, "pay_pwd_limit");
        PayLog.log("PayFloatContent",
                "isSetPwd:" + payPwdSwitch + ";isSetLimit" + limitSwitch + ";isSetQCoinPwd" + qcoinPwdSwitch + ";limit:"
                        + (limit == 0L ? PayPwdConfig.getDefaultLimit() : limit) + ";getAmount:" + getPayAmount());
        // Without a card that has an id and without a usable coupon, or with the password feature
        // disabled, or with switch 0 and no coupon, the order is placed directly.
        if (!hasBoundCardNumber() && !isCouponAvailable()) {
            startPay(new String[]{"do_pay_order"});
        } else if (!PayPwdConfig.isPwdEnabled()) {
            startPay(new String[]{"do_pay_order"});
        } else if (payPwdSwitch == 0 && !isCouponAvailable()) {
            startPay(new String[]{"do_pay_order"});
        } else {
            // Coupon deduction counts only when its text is set, the amount reaches the threshold
            // and this is not a recharge; e.g. amount 1000, coupon "1000", threshold "500" gives
            // 1000, so the amount is fully covered and the order goes straight out.
            long couponValue = !TextUtils.isEmpty(couponAmountText) && getPayAmount() >= getCouponThreshold() && !isRecharge()
                    ? Long.valueOf(couponAmountText).longValue() : 0L;
            if (getPayAmount() <= couponValue) {
                startPay(new String[]{"do_pay_order"});
            } else if (payPwdSwitch == 0 && isCouponAvailable() && getCouponValue() > 0L) {
                // Switch 0 with a positive coupon value runs QcoinPwdChecker first; a failed check
                // only re-enables the pay button.
                QcoinPwdChecker checker = new QcoinPwdChecker(this.activity);
                checker.setCallback(new QcoinPwdChecker.Callback() {
                    public void onChecked(boolean passed) {
                        if (passed) {
                            startPay(new String[]{"do_pay_order"});
                        } else {
                            payButton.setEnabled(true);
                        }
                    }
                });
                checker.check(false);
            } else if (!"BANK_QUICKPAY".equalsIgnoreCase(currentPayType.getCode()) && payPwdSwitch == 1 && !isCouponAvailable()) {
                // For channels other than BANK_QUICKPAY with switch 1 and no coupon, no password
                // step is taken.
                startPay(new String[]{"do_pay_order"});
            } else if (payPwdSwitch == 1) {
                // Switch 1 hands the password step to payBtnListener with code 65316; the flow
                // resumes when a result comes back through onPayError or handlePayResponse.
                payBtnListener.onClick(65316, null, "");
            } else if (payPwdSwitch == 2) {
                // Switch 2 asks the server whether a password is set before deciding.
                queryPayPwdInfo();
            }
        }
    }

    /**
     * Shows a progress message, queries with the qihoo_user_id extra, then either hands over to
     * the password step (65316) or places the order; the progress is dismissed in both outcomes.
     */
    private void queryPayPwdInfo() {
        PrefUtil.isSwitchOn(this.activity, "pay_pwd_limit_switch");
        if (PrefUtil.getLong(this.activity, "pay_pwd_limit") == 0L) {
            long defaultLimit = PayPwdConfig.getDefaultLimit();
        }
        String userId = this.payIntent.getStringExtra("qihoo_user_id");
        ComponentHolder.INSTANCE.show(this.activity, "正在查询支付信息...");
        queryResultTask = new PayInfoTask(this.activity, new PayInfoTask.Callback() {
            public void onQueryFinished(boolean hasPwd) {
                ComponentHolder.INSTANCE.dismiss();
                if (hasPwd) {
                    payBtnListener.onClick(65316, null, "");
                } else {
                    startPay(new String[]{"do_pay_order"});
                }
            }
        });
        queryResultTask.execute(new String[]{userId});
    }

    final void onPayPwdInfoLoaded() {
    }

    private void resetSmsBox() {
        if (this.smsVerifyBox != null) {
            this.smsVerifyBox.reset();
        }
    }

    /**
     * Called after a finished payment: BANK_QUICKPAY reloads the bound cards, 360bi refreshes the
     * balance view if one exists, other channels are untouched.
     */
    private final void refreshPayTypeState() {
        if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
            refreshBankCardList();
        } else if (balanceView != null && "360bi".equalsIgnoreCase(getPayType())) {
            balanceView.refresh(true);
        }
    }

    /**
     * Reloads cards only when the list is empty or BankCardManager flags a refresh, clearing that
     * flag first. In the tabbed layout it repoints bankCardLayout to the BANK_QUICKPAY tab before
     * refreshBankCardView draws the current card.
     */
    private final void refreshBankCardList() {
        if (this.boundCards == null || this.boundCards.isEmpty() || BankCardManager.isRefreshNeeded()) {
            BankCardManager.setRefreshNeeded(false);
            this.loadBoundCards();
        }

        if ("BANK_QUICKPAY".equalsIgnoreCase(this.getPayType())) {
            if (this.layoutMode == 65281) {
                this.bankCardLayout = this.getTabLayout("BANK_QUICKPAY");
                this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
            }

            refreshBankCardView("");
            if (this.changePayTypeView != null) {
                this.changePayTypeView.setBoundCardList(this.boundCards, "");
            }
        }
    }

    /**
     * Runs at most once per instance because callbackSent is set before the call; the hosting
     * Activity must implement PayCallbackHost or the cast throws ClassCastException.
     */
    final void notifyCallback() {
        if (!callbackSent) {
            callbackSent = true;
            payInProgress = false;
            ((PayCallbackHost) activity).execCallback(PayUtils.buildResultJson(resultCode));
        }
    }

    /**
     * Opens the service agreement in the container activity's web view layer (function_code 263),
     * copying the orientation from the hosting activity's own intent.
     */
    final void openAgreement() {
        boolean isPortrait = this.activity.getIntent().getBooleanExtra("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("screen_orientation", isPortrait);
        intent.putExtra("function_code", 263);
        intent.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "《服务协议》");
        intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", "https://pay.example/htmlpage/quick_pay_agreement.html");
        intent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
        intent.putExtra("is_in_sdk_call", true);
        intent.setClassName(this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        this.activity.startActivity(intent);
    }

    /**
     * Static information dialogs with a single acknowledge button; they do not change pay state.
     */
    final void showBankBindTip() {
        PayDialog dg = new PayDialog(this.getContext());
        dg.setLayoutMode(this.layoutMode);
        dg.setBackgroundResId(-1073741694);
        dg.setTitle("温馨提示");
        dg.setSingleButton("知道了", -300544);
        dg.setMessage("该银行卡将与您的帐号和当前设备绑定，如需解绑，请到银行卡管理界面操作。", new LinearLayout.LayoutParams(-2, -2));
        dg.show();
    }

    final void showBankReservedPhoneTip() {
        PayDialog dg = new PayDialog(this.getContext());
        dg.setLayoutMode(this.layoutMode);
        dg.setBackgroundResId(-1073741694);
        dg.setTitle("银行预留手机号");
        dg.setSingleButton("知道了", -300544);
        dg.setMessage("银行预留手机号是您在办理该银行卡时所填写的手机号。\n没有预留手机号，或手机换号、停用等情况，请联系该银行的客服。", new LinearLayout.LayoutParams(-2, -2));
        dg.show();
    }

    /**
     * Tabbed layout: subclass top view, a divider, a tab strip with one tab per payTypeView item,
     * then the pay button and version label. Changing tabs passes the item view's tag to
     * setQihooPayType, so every item view's tag must be a PayChannelInfo.
     */
    private void buildHorizontalLayout() {
        this.setBackgroundColor(-723724);
        this.createLayoutParams(new int[]{-1, -2});
        int padding = DisplayUtil.dpToPx(this.activity, 10.0F);
        this.bottomView = this.createTopView(padding);
        this.addView(this.bottomView);
        this.addView(PayResources.createDivider(this.activity, 1));
        this.tabView = new ViewPagerTabView(this.activity, 0, new ViewPagerTabView.OnTabChangeListener() {
            public void onTabChanged(int index) {
                setQihooPayType((PayChannelInfo) payTypeView.getItemView(index).getTag());
            }
        });
        LinearLayout.LayoutParams tabParams = this.createLayoutParams(new int[]{-1, -1});
        tabParams.weight = 1.0F;
        this.tabView.setLayoutParams(tabParams);
        this.tabView.setTabHeight(DisplayUtil.dpToPx(this.activity, 50.0F));
        this.tabView.setSeperatorHeight(DisplayUtil.dpToPx(this.activity, 17.0F));
        PayLog.log(this.logTag, "count：", Integer.valueOf(this.payTypeView.getCount()));

        // Each createPayTypeView call overwrites bankCardLayout, cardInputLayout and adImage, so
        // after the loop they refer to the last tab; later code looks views up per channel through
        // getTabLayout instead.
        for (int i = 0; i < this.payTypeView.getCount(); ++i) {
            View tabPayType = this.payTypeView.getItemView(i);
            PayChannelInfo channelInfo = (PayChannelInfo) tabPayType.getTag();
            ViewPagerTabView.Tab tab = new ViewPagerTabView.Tab(tabPayType, this.createPayTypeView(channelInfo));
            this.tabView.addTab(tab);
            this.tabIndexes.put(channelInfo.getCode(), i);
        }

        this.tabView.build();
        this.addView(this.tabView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 45.0F));
        buttonParams.topMargin = padding;
        buttonParams.leftMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
        buttonParams.rightMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
        buttonParams.bottomMargin = padding / 2;
        this.payButton = new CustButton(this.activity);
        this.payButton.setLayoutParams(buttonParams);
        this.payButton.setId(PayPageType.GO_PAY_ID.ordinal());
        this.payButton.setTextColor(-1);
        this.payButton.setTextSize(1, DisplayUtil.scaleFont(this.activity, 13.3F));
        this.resourceHelper.setSelector(this.payButton, -1073741658, -1073741656, -1073741657);
        this.payButton.initStyle();
        this.payButton.initTouchEffect();
        this.payButton.setOnClickListener(this);
        this.addView(this.payButton);
        LinearLayout.LayoutParams versionParams = this.createLayoutParams(new int[]{-1, -2});
        versionParams.topMargin = padding / 8;
        versionParams.bottomMargin = padding / 8;
        versionParams.rightMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
        versionParams.leftMargin = padding;
        TextView waterMarkLabel = new TextView(this.activity);
        waterMarkLabel.setText("1001.0.5");
        waterMarkLabel.setLayoutParams(versionParams);
        waterMarkLabel.setGravity(85);
        waterMarkLabel.setTextColor(-5657684);
        waterMarkLabel.setTextSize(1, DisplayUtil.scaleFont(this.activity, 10.0F));
        this.addView(waterMarkLabel);
    }

    /**
     * Returns the first ZFB_DAIKOU channel's max amount divided by 100 with integer division, e.g.
     * 6000 gives 60 and 5050 gives 50; without such a channel the limit is 60.
     */
    private int getDaikouLimit(List paymethods) {
        Iterator iterator = paymethods.iterator();

        while (iterator.hasNext()) {
            PayChannelInfo channelInfo = (PayChannelInfo) iterator.next();
            if (channelInfo.getCode().equalsIgnoreCase("ZFB_DAIKOU")) {
                return channelInfo.getMaxAmount() / 100;
            }
        }

        return 60;
    }

    /**
     * Builds a hidden vertical block with exactly two children: child 0 is a tip text, child 1 an
     * underlined link that opens the recharge tip dialog. setTipTexts reads these positions, so
     * their order must stay.
     */
    private final LinearLayout createDaikouRow(ViewGroup parent, int margin) {
        LinearLayout.LayoutParams rootParams = this.createLayoutParams(new int[]{-1});
        rootParams.topMargin = margin;
        rootParams.bottomMargin = margin;
        LinearLayout root = new LinearLayout(this.activity);
        root.setLayoutParams(rootParams);
        root.setVisibility(8);
        root.setOrientation(1);
        root.setGravity(5);
        parent.addView(root);
        LinearLayout.LayoutParams tipParams = this.createLayoutParams(new int[]{-1});
        TextView errorTips = new TextView(this.activity);
        errorTips.setLayoutParams(tipParams);
        errorTips.setTextColor(-10066330);
        errorTips.setTextSize(1, DisplayUtil.scaleFont(this.activity, 15.0F));
        errorTips.setVisibility(8);
        errorTips.setLineSpacing(DisplayUtil.dpToPx(this.activity, 4.0F), 1.0F);
        root.addView(errorTips);
        LinearLayout.LayoutParams detailParams = this.createLayoutParams(new int[0]);
        detailParams.topMargin = DisplayUtil.dpToPx(this.activity, 4.0F);
        TextView detailText = new TextView(this.activity);
        detailText.getPaint().setUnderlineText(true);
        detailText.setLayoutParams(detailParams);
        // The link text has one colour when enabled and not pressed and another while pressed.
        detailText.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_enabled, -android.R.attr.state_pressed},
                        {android.R.attr.state_enabled, android.R.attr.state_pressed}},
                new int[]{-16750900, -10066330}));
        detailText.setGravity(5);
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeTipDialog();
            }
        });
        detailText.setTextSize(1, DisplayUtil.scaleFont(this.activity, 15.0F));
        root.addView(detailText);
        return root;
    }

    /**
     * Builds a hidden row whose child 0 is an inner row holding checkbox (0), tip text (1) and
     * help icon (2). setTipText and updateDaikouState cast children by these positions, so
     * inserting a view before them breaks the casts.
     */
    private final LinearLayout createBankCardRow(ViewGroup parent, int margin, boolean showBottomLine) {
        LinearLayout.LayoutParams rootParams = this.createLayoutParams(new int[]{-1});
        LinearLayout root = new LinearLayout(this.activity);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(-1);
        root.setVisibility(8);
        root.setOrientation(0);
        root.setPadding(0, 0, 0, showBottomLine ? 1 : 0);
        parent.addView(root);
        LinearLayout.LayoutParams tipsRowParams = this.createLayoutParams(new int[]{-2, -1});
        LinearLayout tipsRow = new LinearLayout(this.activity);
        tipsRow.setLayoutParams(tipsRowParams);
        tipsRow.setBackgroundColor(-1);
        tipsRow.setOrientation(0);
        root.addView(tipsRow);
        LinearLayout.LayoutParams checkParams = this.createLayoutParams(new int[]{DisplayUtil.dpToPx(this.activity, 15.0F), DisplayUtil.dpToPx(this.activity, 15.0F)});
        checkParams.rightMargin = DisplayUtil.dpToPx(this.activity, 4.0F);
        checkParams.topMargin = DisplayUtil.dpToPx(this.activity, 3.0F);
        ImageCheckBox tipsCheck = new ImageCheckBox(this.activity);
        tipsCheck.setChecked(false);
        tipsCheck.setLayoutParams(checkParams);
        tipsCheck.setVisibility(8);
        tipsRow.addView(tipsCheck);
        LinearLayout.LayoutParams tipParams = this.createLayoutParams(new int[]{-2});
        TextView tipText = PayResources.createTipTextView(this.activity, tipParams);
        tipText.setLayoutParams(tipParams);
        tipText.setSingleLine();
        tipText.setPadding(0, 0, 0, margin);
        tipsRow.addView(tipText);
        LinearLayout.LayoutParams helpParams = this.createLayoutParams(new int[]{DisplayUtil.dpToPx(this.activity, 16.0F), DisplayUtil.dpToPx(this.activity, 16.0F)});
        helpParams.leftMargin = DisplayUtil.dpToPx(this.activity, 6.0F);
        helpParams.topMargin = DisplayUtil.dpToPx(this.activity, 3.0F);
        ImageView helpIcon = new ImageView(this.activity);
        helpIcon.setLayoutParams(helpParams);
        helpIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.resourceHelper.setSelector(helpIcon, 1073741921, 1073741922, 1073741922);
        tipsRow.addView(helpIcon);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeTipDialog();
            }
        });
        return root;
    }

    /**
     * Order matters: payIntent must be stored before isPortrait() reads it. Display metrics are
     * captured once for keyboard detection. The daikou flags are derived only when a zfb channel
     * exists, and the no-password preference only when a ZFB_DAIKOU channel is also present.
     */
    private void initParams(Activity activity, Intent paramIntent) {
        this.payIntent = paramIntent;
        this.activity = activity;
        this.layoutMode = this.isPortrait() ? 65282 : 65281;
        this.resultCode = -1;
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
        this.payTypes = PayTypeProvider.getPayTypes(activity, paramIntent);
        this.daikouLimit = this.getDaikouLimit(this.payTypes);
        this.hasZfbDaikou = this.containsZfb(this.payTypes);
        this.alipayInstalled = PayUtils.isAppInstalled(this.activity, "com.eg.android.AlipayGphone");
        if (this.hasZfbDaikou) {
            this.daikouSupported = this.containsDaikou(this.payTypes);
            if (this.daikouSupported) {
                this.noPwdPayArray = PrefUtil.getString(this.activity, "no_pwd_pay_array", "", "Pay_config");
                this.noPwdPayEnabled = this.isDaikouArray(this.noPwdPayArray);
            }
        }
    }

    /**
     * Attaches the pay-type row and card inputor to the given container; both must be detached
     * first, which resetBankCardInputs does by emptying cardInputLayout in the single form.
     */
    private final void addCardViews(ViewGroup parent) {
        parent.addView(this.payTypeRow);
        parent.addView(this.cardDetailInputor);
        this.cardDetailInputor.requestFocus();
        this.cardDetailInputor.resetProtocolCheck();
    }

    /**
     * One mobile-card inputor is created and reused; the face-value row is placed above it and the
     * inputor takes focus.
     */
    private final void addMobileCardInput(ViewGroup parent, PayChannelInfo channelInfo) {
        if (this.cardInfoInputor == null) {
            this.cardInfoInputor = new PayCardInfoInputor(this.activity, true);
            this.cardInfoInputor.setLayoutMode(this.layoutMode);
            this.cardInfoInputor.setOnInputDoneListener(new PayCardInfoInputor.OnInputDoneListener() {
                public void onInputDone() {
                    hideKeyboard(null);
                }
            });
        }

        this.addPriceRow(parent, this.createLayoutParams(new int[]{-1, DisplayUtil.dpToPx(this.activity, 45.0F)}), channelInfo);
        parent.addView(this.cardInfoInputor, this.createLayoutParams(new int[]{-1}));
        this.cardInfoInputor.requestFocus();
    }

    private void applyChannel(PayChannelInfo channelInfo, int code) {
    }

    /**
     * The server detail message is appended after the base text. Confirming ends the whole pay
     * session through onExceptionFinish. If the dialog cannot be shown the session ends right
     * away, so the user is not left without a way out.
     */
    private final void showPayFailDialog(CharSequence msg, ErrorInfo payError) {
        if (payError != null && !TextUtils.isEmpty(payError.getDetailMessage())) {
            msg = msg + "。" + payError.getDetailMessage();
        }

        PayDialog payDialog = new PayDialog(this.activity);
        payDialog.setLayoutMode(this.layoutMode);
        payDialog.setTitle("支付失败");
        payDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExceptionFinish();
            }
        }, -1073741658, -1073741656);
        payDialog.setCancelable(false);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setBackgroundResId(-1073741694);
        if (payError != null && !TextUtils.isEmpty(payError.getHintText())) {
            payDialog.setBody(payDialog.createMessageViewWithHint(msg, 17, payError.getHintText()), DisplayUtil.dpToPx(this.activity, 300.0F), -2);
        } else {
            payDialog.setBody(payDialog.createMessageView(msg, 17), DisplayUtil.dpToPx(this.activity, 300.0F), -2);
        }

        payDialog.show();
        if (payDialog.isShowFailed()) {
            this.onExceptionFinish();
        }
    }

    /**
     * Asks whether to leave an unfinished payment: leaving ends the session, continuing posts the
     * given action (for example reopening the SMS dialog). The dialog cannot be dismissed any
     * other way.
     */
    private void showLeaveConfirm(final Runnable action) {
        PayDialog dg = new PayDialog(this.activity);
        dg.setLayoutMode(this.layoutMode);
        dg.setNegativeButton("确认退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExceptionFinish();
            }
        }, new int[]{-1073741741, -1073741740});
        dg.setPositiveButton("继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action != null) {
                    post(action);
                }
            }
        }, -1073741739, -1073741738);
        dg.setBody(dg.createMessageView("支付尚未完成，是否结束支付？", 17), DisplayUtil.dpToPx(this.activity, 300.0F), -2);
        dg.setCloseButtonVisible(false);
        dg.setBackgroundResId(-1073741694);
        dg.setCancelable(false);
        dg.setCanceledOnTouchOutside(false);
        dg.show();
        if (dg.isShowFailed()) {
            this.onExceptionFinish();
        }
    }

    /**
     * For a locked password the negative button only cancels, otherwise it retries by posting the
     * action. The stat event is sent only when stats are enabled, and a dialog that fails to show
     * ends the session.
     */
    private void showPwdErrorDialog(String error, final Runnable action, final boolean isPasswordLock) {
        if (DisplayUtil.isStatEnabled(this.activity)) {
            QHStatDo.event("360sdk_pay_process_show_mobile_password_input_error", null);
        }

        String cancelText = isPasswordLock ? "取消" : "重试";
        final PayDialog payDialog = new PayDialog(this.activity);
        payDialog.setLayoutMode(this.layoutMode);
        payDialog.setBackgroundResId(-1073741694);
        payDialog.setNegativeButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPasswordLock && action != null) {
                    post(action);
                }
            }
        }, new int[]{-1073741741, -1073741740});
        payDialog.setPositiveButton("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        }, -1073741739, -1073741738);
        payDialog.setBody(payDialog.createMessageView(error, 17), DisplayUtil.dpToPx(this.activity, 300.0F), -2);
        payDialog.setCloseButtonVisible(false);
        payDialog.setCancelable(false);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
        if (payDialog.isShowFailed()) {
            this.onExceptionFinish();
        }
    }

    /**
     * Downloads on a background thread into the cache path. After completion it loads the picture
     * only if the file now exists, whatever the download result, and leaves the image's visibility
     * unchanged.
     */
    private void downloadAdPic(String adPic, final String path) {
        if (!TextUtils.isEmpty(adPic)) {
            PayLog.log(this.logTag, "ad picture Path: ", path);
            final FileDownloader downloader = FileDownloader.getInstance(this.activity);
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    return downloader.download(params[0], params[1]) != null;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (new File(path).exists()) {
                        adDrawable = Drawable.createFromPath(path);
                        adImage.setImageDrawable(adDrawable);
                    }
                }
            }.execute(new String[]{adPic, path});
        }
    }

    /**
     * Builds one tab page: main → weighted scroll view → frame (1 px bottom padding) → white body
     * whose child 0 is the tip row and child 1 is cardInputLayout. getTabFrame, getTabLayout and
     * refreshPayButton walk exactly this hierarchy, so its shape must stay.
     */
    private View createPayTypeView(PayChannelInfo channelInfo) {
        LinearLayout main = new LinearLayout(this.activity);
        main.setOrientation(1);
        main.setLayoutParams(this.createLayoutParams(new int[]{-1}));
        LinearLayout.LayoutParams scrollParams = this.createLayoutParams(new int[]{-1});
        scrollParams.weight = 1.0F;
        PayScrollView scroll = new PayScrollView(this.activity);
        scroll.setBackgroundColor(-723724);
        scroll.setLayoutParams(scrollParams);
        main.addView(scroll);
        FrameLayout contentPanel = new FrameLayout(this.activity);
        contentPanel.setBackgroundColor(-2236963);
        scroll.addView(contentPanel, new ViewGroup.LayoutParams(-1, -1));
        contentPanel.setPadding(0, 0, 0, 1);
        int paddingPx = DisplayUtil.dpToPx(this.activity, 10.0F);
        LinearLayout contentBody = new LinearLayout(this.activity);
        contentBody.setBackgroundColor(-1);
        contentBody.setOrientation(1);
        contentBody.setPadding(paddingPx, paddingPx, 0, 0);
        contentPanel.addView(contentBody, new ViewGroup.LayoutParams(-1, -2));
        String channel = channelInfo.getCode();
        // Only the zfb page leaves out the bottom line on its tip row.
        this.bankCardLayout = this.createBankCardRow(contentBody, paddingPx, !"zfb".equalsIgnoreCase(channel));
        this.cardInputLayout = new LinearLayout(this.activity);
        this.cardInputLayout.setOrientation(1);
        contentBody.addView(this.cardInputLayout, new ViewGroup.LayoutParams(-1, -2));
        if ("BANK_QUICKPAY".equalsIgnoreCase(channel)) {
            this.buildBankCardLayout();
            this.loadBoundCards();
            this.setupChangePayTypeView();
            this.addCardViews((ViewGroup) this.cardInputLayout);
        } else if (!"zfb".equalsIgnoreCase(channel)) {
            if ("MOBILE_CARD".equalsIgnoreCase(channel)) {
                this.addMobileCardInput(this.cardInputLayout, channelInfo);
            } else if ("JCARD".equalsIgnoreCase(channel)) {
                this.addJcardInput(this.cardInputLayout);
            }
        }

        // The two-text block goes inside cardInputLayout after the channel's inputs; only
        // MOBILE_CARD fills it here.
        LinearLayout amountArea = this.createDaikouRow(this.cardInputLayout, paddingPx);
        if ("zfb".equalsIgnoreCase(channel)) {
            // The zfb page feeds its tip row to updateDaikouState, which caches that row's
            // checkbox, text and arrow into the daikou fields on their first capture.
            this.updateDaikouState(this.bankCardLayout);
        }

        if ("MOBILE_WEIXIN".equalsIgnoreCase(channel)) {
            this.setTipText(this.bankCardLayout, new String[]{channelInfo.getTip()});
        } else if ("MOBILE_CARD".equalsIgnoreCase(channel)) {
            this.setTipText(this.bankCardLayout, new String[]{ResourceStrings.get(StringKey.pay_mobile_card_tips)});
            this.setTipTexts(amountArea, channelInfo.getTip());
        }

        String adPic = this.payIntent.getStringExtra("ad_pic");
        final String adUrl = this.payIntent.getStringExtra("ad_url");
        LinearLayout.LayoutParams adParams;
        if (this.layoutMode == 65281) {
            adParams = new LinearLayout.LayoutParams(-1, -2);
            this.adImage = new APayContainer$QihooBiChargeTipImageView(this, this.activity);
            this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            int adWidth = DisplayUtil.dpToPx(this.activity, 350.0F);
            int adHeight = adWidth * 78 / 481;
            adParams = new LinearLayout.LayoutParams(adWidth, adHeight);
            this.adImage = new ImageView(this.activity);
        }

        adParams.topMargin = paddingPx;
        adParams.leftMargin = paddingPx;
        adParams.rightMargin = paddingPx;
        adParams.bottomMargin = paddingPx;
        this.adImage.setVisibility(8);
        this.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adUrl)) {
                    openDetailPage(adUrl);
                }
            }
        });
        if (!TextUtils.isEmpty(adPic)) {
            String path = this.activity.getCacheDir() + "/" + Md5Util.md5(adPic);
            if (!new File(path).exists()) {
                this.downloadAdPic(adPic, path);
            } else {
                PayLog.log(this.logTag, "act_pic is exists");
                this.adDrawable = Drawable.createFromPath(path);
                this.adImage.setImageDrawable(this.adDrawable);
            }
        }

        this.cardInputLayout.addView(this.adImage, adParams);
        return main;
    }

    /**
     * Same reuse pattern as the mobile-card input, but the inputor is created with false and has
     * no face-value row.
     */
    private final void addJcardInput(ViewGroup parent) {
        if (this.jcardInfoInputor == null) {
            this.jcardInfoInputor = new PayCardInfoInputor(this.activity, false);
            this.jcardInfoInputor.setLayoutMode(this.layoutMode);
            this.jcardInfoInputor.setOnInputDoneListener(new PayCardInfoInputor.OnInputDoneListener() {
                public void onInputDone() {
                    hideKeyboard(null);
                }
            });
        }

        parent.addView(this.jcardInfoInputor, this.createLayoutParams(new int[]{-1}));
        this.jcardInfoInputor.requestFocus();
    }

    /**
     * Creates and starts the recharge order query once; on success it marks payInProgress so the
     * re-entered startPay skips this step, on failure it only re-enables the pay button.
     */
    private void startPayQuery(final String... hooks) {
        if (this.queryTask == null) {
            this.queryTask = new RechargeOrderTask(this.activity, this.payIntent);
            this.queryTask.setCallback(new RechargeOrderTask.Callback() {
                public void onFinished(boolean success) {
                    if (success) {
                        payInProgress = true;
                        startPay(hooks);
                    } else {
                        payButton.setEnabled(true);
                    }
                }
            });
            this.queryTask.start();
        }
    }

    /**
     * True only when the first array element equals ZFB_DAIKOU ignoring case, e.g.
     * ["ZFB_DAIKOU","x"] gives true and ["zfb","ZFB_DAIKOU"] gives false; an empty string,
     * malformed JSON or an empty array (get(0) throws JSONException) gives false.
     */
    private boolean isDaikouArray(String value) {
        PayLog.log(this.logTag, "云控通道arrayStr=" + value);
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            try {
                JSONArray array = new JSONArray(value);
                String channelInfo = (String) array.get(0);
                PayLog.log(this.logTag, "云控通道info=" + channelInfo);
                return channelInfo.equalsIgnoreCase("ZFB_DAIKOU");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Case-insensitive search for a ZFB_DAIKOU channel code in the list.
     */
    private boolean containsDaikou(List paymethods) {
        Iterator iterator = paymethods.iterator();

        while (iterator.hasNext()) {
            PayChannelInfo channelInfo = (PayChannelInfo) iterator.next();
            if (channelInfo.getCode().equalsIgnoreCase("ZFB_DAIKOU")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores the code for the later checks in handlePayResponse; 1036 and 1035 each build a fixed
     * channel description with the same amount options.
     */
    private void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
        if (functionCode != 1025) {
            PayChannelInfo channelInfo = null;
            String[] rmbTicketArray;
            if (functionCode == 1036) {
                rmbTicketArray = new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
                channelInfo = new PayChannelInfo(1073741825, "MOBILE_WEIXIN", "微信", 0, 100, 300000, "确认无误后去微信付款", "去微信付款", 1.0F, "360bi", rmbTicketArray, null, 0, 5000, 1, 1);
            }

            if (functionCode == 1035) {
                rmbTicketArray = new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000", "100000"};
                channelInfo = new PayChannelInfo(1073741825, "zfb", "支付宝", 0, 100, 10000000, "确认无误后去支付宝付款", "去支付宝付款", 1.0F, "360bi", rmbTicketArray, null, 0, 5000, 1, 1);
            }

            this.applyChannel(channelInfo, functionCode);
        }
    }

    /**
     * Shows the face-value picker, building grid and dialog on the first call only, with 4 columns
     * or 3 in layoutMode 65281. Picking an amount updates the face-value text as amount/100 plus
     * the yuan unit, e.g. 5000 shows 50, and dismisses the dialog.
     */
    private void showAmountPicker(PayChannelInfo channelInfo) {
        if (this.activity != null) {
            if (this.amountGrid == null) {
                this.amountGrid = new PayAmountSelectorGrid(this.activity);
                this.amountGrid.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                String[] rmbTicketArray = channelInfo.getAmountOptions();
                this.amountGrid.setUnit("元");
                int gridColumnCount = 4;
                if (this.layoutMode == 65281) {
                    gridColumnCount = 3;
                }

                this.amountGrid.setOnAmountSelectedListener(new PayAmountSelectorGrid.OnAmountSelectedListener() {
                    public void onAmountSelected(long amount) {
                        if (faceValueText != null) {
                            faceValueText.setText(amount / 100 + "元");
                        }

                        if (amountDialog != null) {
                            amountDialog.dismiss();
                        }
                    }
                });
                this.amountGrid.setDataArray(rmbTicketArray, String.valueOf(channelInfo.getDefaultAmount()), gridColumnCount);
            }

            if (this.amountDialog == null) {
                this.amountDialog = new PayDialog(this.activity);
                this.amountDialog.setLayoutMode(65281);
                this.amountDialog.setBackgroundResId(-1073741694);
                this.amountDialog.setTitle("选择充值卡面值");
                this.amountDialog.setContentPadding(DisplayUtil.dpToPx(this.activity, 10.0F), 0, DisplayUtil.dpToPx(this.activity, 10.0F), 0);
                this.amountDialog.setCancelable(true);
                LinearLayout amountSelectorWrapper = new LinearLayout(this.activity);
                amountSelectorWrapper.addView(this.amountGrid);
                amountSelectorWrapper.setOrientation(0);
                amountSelectorWrapper.setGravity(1);
                this.amountDialog.setContentView(amountSelectorWrapper);
            }

            this.amountDialog.show();
        }
    }

    /**
     * Draws the bank card area. An empty selection shows the current bound card, and NEW_CARD_TAG
     * shows the new-card input. With no bound cards the row is hidden and the input shown. With an
     * empty selection while the input is already visible, the method returns early, keeping the
     * user's new-card entry.
     */
    private void refreshBankCardView(String selected) {
        this.setTipText(this.bankCardLayout, new String[]{"支持工、招、建、中、农等主流银行卡"});
        if (this.boundCards != null && !this.boundCards.isEmpty()) {
            if (TextUtils.isEmpty(selected) && this.cardDetailInputor != null
                    && this.cardDetailInputor.getVisibility() == 0) {
                return;
            }

            this.payTypeRow.setVisibility(0);
            if (TextUtils.isEmpty(selected) || !selected.equals(ChangePayTypeView.NEW_CARD_TAG)) {
                this.setTipText(this.bankCardLayout, new String[]{"使用已关联的银行卡进行支付"});
                this.cardDetailInputor.setVisibility(8);
                cardTailText.setVisibility(0);
                payTypeText.setImageDrawable(
                        resourceHelper.getDrawable(BankIconMap.getIconId(boundCard.getBankCode())),
                        DisplayUtil.dpToPx(getContext(), 16.0F),
                        DisplayUtil.dpToPx(getContext(), 16.0F));
                payTypeText.setText(boundCard.getBankName() + boundCard.getCardTypeName());
                // Html.fromHtml turns the non-breaking space entity into a real space before the
                // closing parenthesis is appended, e.g. tail 1234 shows as "(尾号 1234)".
                cardTailText.setText(Html.fromHtml("(尾号&nbsp;" + boundCard.getTailNumber()) + ")");
                // The bound-card case returns before the code below, so the card inputor stays
                // hidden and the button text is left as it was.
                if (this.layoutMode == 65282) {
                    this.payTypeRow.setPadding(1, 1, 1, 1);
                    return;
                }
                this.payTypeRow.setPadding(0, 0, 0, 0);
                return;
            }

            payTypeText.setImageDrawable(
                    resourceHelper.getDrawable(1073741964),
                    DisplayUtil.dpToPx(getContext(), 16.0F),
                    DisplayUtil.dpToPx(getContext(), 16.0F));
            payTypeText.setText("添加新的银行卡");
            cardTailText.setText(" ");
            if (this.layoutMode == 65282) {
                this.payTypeRow.setPadding(1, 1, 1, 0);
            } else {
                this.payTypeRow.setPadding(0, 0, 0, 1);
            }
        } else {
            this.payTypeRow.setVisibility(8);
        }

        // Reached for "new card" and for "no bound cards": the inputor is shown empty and the
        // button asks for the next step.
        this.cardDetailInputor.setVisibility(0);
        this.cardDetailInputor.reset();
        this.payButton.setText("下一步");
    }

    private void clearHook(String... hooks) {
    }

    private boolean containsZfb(List paymethods) {
        Iterator iterator = paymethods.iterator();

        while (iterator.hasNext()) {
            PayChannelInfo channelInfo = (PayChannelInfo) iterator.next();
            if (channelInfo.getCode().equalsIgnoreCase("zfb")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Single-form content: subclass top view, tip row without bottom line, input container and
     * footer block. Calling updateDaikouState here captures the daikou widgets that bindListeners
     * later wires.
     */
    private View buildTopView(int padding) {
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setOrientation(1);
        this.contentLayout.setPadding(DisplayUtil.dpToPx(getContext(), 25.0F), DisplayUtil.dpToPx(getContext(), 15.0F),
                DisplayUtil.dpToPx(getContext(), 25.0F), DisplayUtil.dpToPx(getContext(), 15.0F));
        this.contentLayout.addView(this.createTopView(padding));
        this.bankCardLayout = this.createBankCardRow(this.contentLayout, padding, false);
        this.updateDaikouState(this.bankCardLayout);
        this.cardInputLayout = new LinearLayout(this.activity);
        this.cardInputLayout.setOrientation(1);
        this.cardInputLayout.setLayoutParams(this.createLayoutParams(new int[]{-1}));
        this.contentLayout.addView(this.cardInputLayout);
        this.footerLayout = this.createDaikouRow(this.contentLayout, padding);
        return this.contentLayout;
    }

    /**
     * Shows progress, asks BankCardManager for the order's result with the app key and access
     * token, then reports success through payBtnListener (65293) or shows the failure dialog,
     * which ends the session when confirmed.
     */
    private void queryOrderResult(final String orderNo) {
        ComponentHolder.INSTANCE.show(this.activity, "正在查询支付结果...");
        BankCardManager.queryPayResult(this.activity, AppInfo.getAppKey(), orderNo,
                this.payIntent.getStringExtra("access_token"), new BankCardManager.OnPayResultListener() {
                    public void onResult(boolean success, String message) {
                        ComponentHolder.INSTANCE.dismiss();
                        if (success) {
                            payBtnListener.onResult(65293, null, null, orderNo);
                        } else {
                            showPayFailDialog(message, null);
                        }
                    }
                });
    }

    /**
     * Same launch as openAgreement but with a caller-supplied URL, used by the ad image click.
     */
    final void openDetailPage(String url) {
        boolean isPortrait = this.activity.getIntent().getBooleanExtra("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("screen_orientation", isPortrait);
        intent.putExtra("function_code", 263);
        intent.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "详情介绍");
        intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
        intent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
        intent.putExtra("is_in_sdk_call", true);
        intent.setClassName(this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        this.activity.startActivity(intent);
    }

    /**
     * Walks a tab's content view: child 0 is the scroll view and its child 0 the frame; an unknown
     * channel code leaves the index null and unboxing throws.
     */
    final FrameLayout getTabFrame(String channel) {
        return (FrameLayout) ((ScrollView) ((LinearLayout) this.tabView.getTab((Integer) this.tabIndexes.get(channel)).contentView)
                .getChildAt(0)).getChildAt(0);
    }

    final LinearLayout getTabLayout(String channel) {
        return (LinearLayout) this.getTabFrame(channel).getChildAt(0);
    }

    /**
     * Undoes onKeyboardShow: the pay button in the single form, the top view in the tabbed layout.
     */
    void onKeyboardHide() {
        PayLog.log("KeyBoardState", "onKeyBoardStateHide\n");
        View viewToToggle = (this.layoutMode == 65282) ? this.payButton : this.bottomView;
        if (viewToToggle != null) {
            viewToToggle.setVisibility(0);
        }
    }

    /**
     * Reports true when no button exists yet.
     */
    boolean isPayButtonEnabled() {
        return this.payButton != null ? this.payButton.isEnabled() : true;
    }

    /**
     * Subclass amount, compared against daikouLimit by the zfb logic; zero or negative values
     * leave the zfb state untouched.
     */
    public abstract double getAmount();

    protected abstract View createTopView(int padding);

    /**
     * No arguments give wrap/wrap, one gives that width with wrap height, two give width and
     * height; any further values are ignored.
     */
    protected final LinearLayout.LayoutParams createLayoutParams(int... paramVarArgs) {
        return paramVarArgs != null && paramVarArgs.length > 0
                ? (paramVarArgs.length == 1 ? new LinearLayout.LayoutParams(paramVarArgs[0], -2)
                : new LinearLayout.LayoutParams(paramVarArgs[0], paramVarArgs[1]))
                : new LinearLayout.LayoutParams(-2, -2);
    }

    /**
     * Only the zfb channel reacts to amount changes, because its button text and pay flags depend
     * on the daikou limit; currentPayType must already be set.
     */
    @Override
    public void onAmountChanged(double amount) {
        if (this.currentPayType.getCode().equalsIgnoreCase("zfb")) {
            this.updateAlipayState(this.currentPayType);
        }
    }

    /**
     * Maps a password-step code. 0 stores the returned token and places the order. 1008 sets
     * resultCode 4009911 and shows the failure dialog. 2545 and 2544 report 65317 and show the
     * retry or locked dialog. 1004 and any other code show a toast and go back to password entry
     * with 65316.
     */
    public void onPayError(int paramInt, String paramString) {
        if (paramInt == 0) {
            this.payToken = paramString;
            this.startPay(new String[]{"do_pay_order"});
        } else if (paramInt == 1008) {
            this.resultCode = 4009911;
            this.showPayFailDialog(paramString, null);
        } else if (paramInt == 2545) {
            this.payBtnListener.onResult(65317, null, null, "");
            this.showPwdErrorDialog(paramString, new Runnable() {
                public void run() {
                    payBtnListener.onResult(65316, null, null, "");
                }
            }, false);
        } else if (paramInt == 2544) {
            this.payBtnListener.onResult(65317, null, null, "");
            this.showPwdErrorDialog(paramString, null, true);
            QHStatDo.event("360sdk_pwd_lock_pay_fail", StatValue.fromMessage("手机支付密码被锁定"));
        } else if (paramInt == 1004) {
            ToastUtils.show(this.activity, "密码不能为重复数字或者连续数字");
            this.payBtnListener.onResult(65316, null, null, "");
        } else {
            ToastUtils.show(this.activity, paramString);
            this.payBtnListener.onResult(65316, null, null, "");
        }
    }

    /**
     * With a null view the container's own window token is used.
     */
    protected final void hideKeyboard(View paramView) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(paramView == null ? this.getWindowToken() : paramView.getWindowToken(), 0);
    }

    /**
     * Builds the face-value row once, bound to the first channel's default amount and click target
     * (default 10000 shows 100). Later calls remove it from the given parent before adding it
     * again, so the same parent never holds it twice.
     */
    protected void addPriceRow(ViewGroup parent, LinearLayout.LayoutParams rowParams, final PayChannelInfo channelInfo) {
        if (this.faceValueRow == null) {
            this.faceValueRow = new LinearLayout(this.activity);
            this.faceValueRow.setLayoutParams(rowParams);
            this.faceValueRow.setBackgroundColor(-3355444);
            this.faceValueRow.setOrientation(0);
            if (this.layoutMode == 65282) {
                this.faceValueRow.setPadding(1, 1, 1, 0);
            } else {
                this.faceValueRow.setPadding(0, 0, 0, 1);
            }

            LinearLayout content = new LinearLayout(this.activity);
            content.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            content.setOrientation(0);
            this.resourceHelper.setBorderBackground(content, -1, -3355444, -3355444);
            content.setGravity(16);
            this.faceValueRow.addView(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAmountPicker(channelInfo);
                }
            });
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
            if (this.layoutMode == 65282) {
                labelParams.leftMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
            }
            labelParams.rightMargin = DisplayUtil.dpToPx(this.activity, 18.0F);
            TextView label = new TextView(this.activity);
            label.setTextColor(-16777216);
            label.setTextSize(1, DisplayUtil.scaleFont(this.activity, 16.0F));
            label.setText("面值");
            label.setLayoutParams(labelParams);
            content.addView(label);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-2, -2);
            valueParams.weight = 1.0F;
            this.faceValueText = new TextView(this.activity);
            this.faceValueText.setTextColor(-10066330);
            this.faceValueText.setTextSize(1, DisplayUtil.scaleFont(this.activity, 16.0F));
            this.faceValueText.setText(channelInfo.getDefaultAmount() / 100 + "元");
            this.faceValueText.setLayoutParams(valueParams);
            content.addView(this.faceValueText);
            ImageView arrow = new ImageView(this.activity);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 9.0F), DisplayUtil.dpToPx(this.activity, 15.0F));
            arrowParams.leftMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
            arrowParams.rightMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
            arrow.setLayoutParams(arrowParams);
            arrow.setScaleType(ImageView.ScaleType.FIT_XY);
            this.resourceHelper.setSelector(arrow, 1073742050, 1073742051, 1073742051);
            content.addView(arrow);
        } else {
            parent.removeView(this.faceValueRow);
        }

        parent.addView(this.faceValueRow);
    }

    /**
     * Fills the cached widgets from the first row it sees and reuses them later, even for a
     * different row. The row is shown and the arrow hidden. A zero or negative amount stops there
     * without changing the tip. Recharge orders, third-party orders (order_source "1"), amounts
     * above daikouLimit and missing daikou support all show the plain tip with the checkbox
     * hidden.
     */
    protected final void updateDaikouState(LinearLayout field) {
        if (field != null) {
            if (this.daikouRow == null) {
                this.daikouRow = (LinearLayout) field.getChildAt(0);
            }

            if (this.daikouCheckBox == null) {
                this.daikouCheckBox = (ImageCheckBox) this.daikouRow.getChildAt(0);
            }

            if (this.daikouTipText == null) {
                this.daikouTipText = (TextView) this.daikouRow.getChildAt(1);
            }

            if (this.daikouArrow == null) {
                this.daikouArrow = (ImageView) this.daikouRow.getChildAt(2);
            }

            field.setVisibility(0);
            this.daikouArrow.setVisibility(8);
            double amount = this.getAmount();
            if (amount != 0.0D && !(amount < 0.0D)) {
                boolean isRechargeLayout = this.payIntent.getBooleanExtra("isRecharge", false);
                boolean isThirdPay = TextUtils.isEmpty(this.payIntent.getStringExtra("order_source")) ? false
                        : this.payIntent.getStringExtra("order_source").equals("1");
                if (!isRechargeLayout && !isThirdPay) {
                    // Example with limit 60: amount 30 reaches the per-user checks below, amount
                    // 80 falls to the plain tip.
                    if (amount <= (double) this.daikouLimit && amount > 0.0D) {
                        if (this.daikouSupported) {
                            // Both flags come from preferences keyed by the login user id. Only
                            // the signed flag changes the tip here. Without the wallet app the
                            // checkbox is hidden, since signing cannot happen.
                            this.daikouUnbound = PrefUtil.getBoolean(getContext(), "UnBindAliPayDaiKouStatusFor" + LoginInfo.getUserId(), false);
                            this.daikouSigned = PrefUtil.getBoolean(getContext(), "IsSignAliPayDaiKou" + LoginInfo.getUserId(), false);
                            this.daikouCheckBox.setVisibility(0);
                            if (this.daikouSigned) {
                                this.daikouTipText.setText("使用小额免密支付，享受免密便捷支付体验。");
                            } else if (!this.alipayInstalled) {
                                this.daikouTipText.setText("确认无误后去支付宝付款");
                                this.daikouCheckBox.setVisibility(8);
                            } else {
                                this.daikouTipText.setText("开通小额免密支付，享受免密便捷支付体验。");
                            }
                        } else {
                            this.daikouCheckBox.setVisibility(8);
                            this.daikouTipText.setText("确认无误后去支付宝付款");
                        }
                    } else {
                        this.daikouCheckBox.setVisibility(8);
                        this.daikouTipText.setText("确认无误后去支付宝付款");
                    }
                } else {
                    this.daikouCheckBox.setVisibility(8);
                    this.daikouTipText.setText("确认无误后去支付宝付款");
                }
            }
        }
    }

    /**
     * Hides the checkbox and shows the first string; a second string, even an empty one, also
     * shows the help icon. A call with no strings hides the whole row and clears its text.
     */
    protected final void setTipText(LinearLayout field, String... text) {
        if (field != null) {
            LinearLayout tipsRow = (LinearLayout) field.getChildAt(0);
            ImageCheckBox cb1 = (ImageCheckBox) tipsRow.getChildAt(0);
            cb1.setVisibility(8);
            TextView tipview = (TextView) tipsRow.getChildAt(1);
            ImageView tipimg = (ImageView) tipsRow.getChildAt(2);
            if (text != null && text.length > 0) {
                field.setVisibility(0);
                tipview.setSingleLine();
                tipview.setText(text[0]);
                tipimg.setVisibility(8);
                if (text.length > 1) {
                    tipimg.setVisibility(0);
                }
            } else {
                field.setVisibility(8);
                tipview.setText("");
            }
        }
    }

    private void reportBankCardPayFail(String message) {
    }

    /**
     * Central handler for server pay statuses. It first re-enables the pay button and records the
     * result code. It then runs one branch per status: retry, password or SMS steps, confirm,
     * failure dialogs, or result queries. Deferred UI steps go into pendingRunnable so a LOCERROR
     * status can repeat the last one.
     */
    public final void handlePayResponse(PayResultCode status, String orderNo, String message) {
        PayLog.log(this.logTag, "handlePayResponse --> Result=> ", status, " | ", orderNo, " | ", message);
        this.payButton.setEnabled(true);
        // Only these five statuses change resultCode; the others keep the previous value for
        // notifyCallback.
        if (PayResultCode.ONGOING == status) {
            this.resultCode = -2;
        } else if (PayResultCode.FAILURE == status) {
            this.resultCode = 1;
        } else if (PayResultCode.SUCCESS == status) {
            this.resultCode = 0;
        } else if (PayResultCode.TOKEN_INVALID == status) {
            this.resultCode = 4010201;
        } else if (PayResultCode.QT_INVALID == status) {
            this.resultCode = 4009911;
        }

        // LOCERROR stops the SMS countdown and re-posts the last deferred step; it is not
        // exclusive, so the branches below still run.
        if (PayResultCode.LOCERROR == status) {
            this.payInProgress = false;
            this.hideSmsBox();
            if (this.pendingRunnable != null) {
                post(this.pendingRunnable);
            }
        }

        // ONGOING without an order number is treated as failure even though resultCode was just
        // set to -2; bank-card failures are also reported to stats.
        if (PayResultCode.ONGOING == status && TextUtils.isEmpty(orderNo)) {
            this.payInProgress = false;
            this.pendingRunnable = null;
            this.orderId = "";
            this.showPayFailDialog(message, null);
            if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
                if (this.isBoundCardPay) {
                    QHStatDo.event("360sdk_bank_card_binded_card_pay_fail", StatValue.fromMessage(message));
                    EventReporter.reportWithValue(this.activity, "360sdk_pay_binded_bankcard_pay_fail",
                            EventReporter.buildValue(message));
                } else {
                    QHStatDo.event("360sdk_bank_card_new_card_pay_fail", StatValue.fromMessage(message));
                    EventReporter.reportWithValue(this.activity, "360sdk_pay_new_bankcard_pay_fail",
                            EventReporter.buildValue(message));
                }
            }
        } else if (PayResultCode.PWD_AND_SMS_NEEDED == status) {
            // Password plus SMS: extras arrive as strings, and a missing smscodelen or interval
            // makes Integer.valueOf throw. After the card details pass their check, the SMS state
            // is saved and the dialog opens, asking for a new code only when none was sent.
            this.orderId = orderNo;
            final boolean hasSentSms = Boolean.valueOf((String) status.extras.get("has_send_sms"));
            final int smsCodeLength = Integer.valueOf((String) status.extras.get("smscodelen"));
            final int interval = Integer.valueOf((String) status.extras.get("interval"));
            final String tips = message;
            final String verifyOrderNo = orderNo;
            this.cardDetailInputor.checkPayInfo(new PayCardDetailInputor.OnCheckedListener() {
                public void onChecked() {
                    SmsState.save(verifyOrderNo, interval, tips);
                    showSmsVerifyDialog(tips, !hasSentSms, smsCodeLength);
                }
            });
        } else if (PayResultCode.PAY_PWD_NEEDED == status) {
            // The password step is stored as the pending step so a LOCERROR reply can show it
            // again.
            this.orderId = orderNo;
            this.pendingRunnable = new Runnable() {
                public void run() {
                    payBtnListener.onClick(65316, null, "");
                }
            };
            post(this.pendingRunnable);
        } else if (PayResultCode.CONFIRM_NEEDED == status) {
            // A confirmation step re-enters startPay with the confirm hook for the stored order.
            this.orderId = orderNo;
            this.startPay(new String[]{"do_pay_confirm"});
        } else if (PayResultCode.VERIFY_NEEDED == status) {
            // SMS verification is a dialog only for BANK_QUICKPAY; other channels just show the
            // message. The interval is saved with the order for the SMS box countdown.
            this.orderId = orderNo;
            final String tips = message;
            if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
                final int smsCodeLength = Integer.valueOf((String) status.extras.get("smscodelen"));
                final boolean hasSentSms = Boolean.valueOf((String) status.extras.get("has_send_sms"));
                SmsState.save(orderNo, Integer.valueOf((String) status.extras.get("interval")).intValue(), message);
                this.pendingRunnable = new Runnable() {
                    public void run() {
                        showSmsVerifyDialog(tips, !hasSentSms, smsCodeLength);
                    }
                };
                post(this.pendingRunnable);
            } else {
                this.pendingRunnable = new Runnable() {
                    public void run() {
                        ToastUtils.show(activity, tips);
                    }
                };
                post(this.pendingRunnable);
            }
        } else if (PayResultCode.VERIFY_DEATH != status && PayResultCode.VERIFY_INCORRECT != status) {
            // VERIFY_DEATH and VERIFY_INCORRECT skip this chain and are handled by the final else.
            // VERIFY_NO_RETRY ends the attempt: it clears order and pending step and resets the
            // SMS box, while leaving the session open.
            if (PayResultCode.VERIFY_NO_RETRY == status) {
                this.payInProgress = false;
                ToastUtils.showWithGravity(this.activity, message, 80);
                this.pendingRunnable = null;
                this.orderId = "";
                this.resetSmsBox();
            } else if (PayResultCode.SUCCESS != status && PayResultCode.ONGOING != status) {
                // A failed order creation shows a bottom toast with a default text when the server
                // sent none. For function codes 1035 and 1036 it also closes the activity.
                if (PayResultCode.ORDER_FAILURE == status) {
                    this.payInProgress = false;
                    if (TextUtils.isEmpty(message)) {
                        message = ResourceStrings.get(StringKey.order_num_achieve_fail);
                    }
                    ToastUtils.showWithGravity(this.activity, message, 80);
                    if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
                        if (this.isBoundCardPay) {
                            QHStatDo.event("360sdk_bank_card_binded_card_pay_fail", StatValue.fromMessage(message));
                            EventReporter.reportWithValue(this.activity, "360sdk_pay_binded_bankcard_pay_fail",
                                    EventReporter.buildValue(message));
                        } else {
                            QHStatDo.event("360sdk_bank_card_new_card_pay_fail", StatValue.fromMessage(message));
                            EventReporter.reportWithValue(this.activity, "360sdk_pay_new_bankcard_pay_fail",
                                    EventReporter.buildValue(message));
                        }
                    }
                    if (this.functionCode == 1036 || this.functionCode == 1035) {
                        this.activity.finish();
                    }
                } else if (PayResultCode.TOKEN_INVALID != status && PayResultCode.QT_INVALID != status) {
                    // A verified password stores the returned token as the pwd_token extra and
                    // places the order again.
                    if (PayResultCode.VERIFY_MOBILE_PAY_PWD_SUCCESS == status) {
                        this.payIntent.putExtra("pwd_token", message);
                        this.startPay(new String[]{"do_pay_order"});
                    } else if (PayResultCode.NO_MOBILE_PAY_PWD == status) {
                        ToastUtils.show(this.activity, message);
                        if (this.loadingDialog != null) {
                            this.loadingDialog.dismiss();
                            this.loadingDialog = null;
                        }
                        if (this.functionCode == 1036 || this.functionCode == 1035) {
                            this.activity.finish();
                        }
                    } else if (PayResultCode.MOBILE_PAY_PWD_ERROR == status) {
                        this.showPwdErrorDialog(message, new Runnable() {
                            public void run() {
                                payBtnListener.onResult(65316, null, null, "");
                            }
                        }, false);
                    } else if (PayResultCode.MOBILE_PAY_PWD_ERROR_LOCK == status) {
                        this.showPwdErrorDialog(message, null, true);
                    } else {
                        // Fallback failure: the offline message wins. Otherwise the server message
                        // is used unless empty or the literal "null", and otherwise a generic
                        // retry text. The order state is cleared before the failure dialog
                        // appears.
                        String failMessage = "";
                        if (!NetworkUtils.isConnected(this.activity)) {
                            failMessage = "支付失败，请检查您的网络是否正常";
                        }
                        this.payInProgress = false;
                        this.pendingRunnable = null;
                        this.orderId = "";
                        if (TextUtils.isEmpty(failMessage)) {
                            if (!TextUtils.isEmpty(message) && !message.equals("null")) {
                                failMessage = message;
                            } else {
                                failMessage = "支付失败，请重新下单";
                            }
                        }
                        this.showPayFailDialog(failMessage, this.payError);
                        if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
                            if (this.isBoundCardPay) {
                                QHStatDo.event("360sdk_bank_card_binded_card_pay_fail", StatValue.fromMessage(message));
                                EventReporter.reportWithValue(this.activity, "360sdk_pay_binded_bankcard_pay_fail",
                                        EventReporter.buildValue(message));
                            } else {
                                QHStatDo.event("360sdk_bank_card_new_card_pay_fail", StatValue.fromMessage(message));
                                EventReporter.reportWithValue(this.activity, "360sdk_pay_new_bankcard_pay_fail",
                                        EventReporter.buildValue(message));
                            }
                        }
                    }
                } else {
                    // TOKEN_INVALID and QT_INVALID close any loading dialog and show the failure
                    // dialog; their resultCode was set above.
                    this.payInProgress = false;
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                        this.loadingDialog = null;
                    }
                    this.showPayFailDialog(message, null);
                }
            } else {
                // SUCCESS, or ONGOING with an order number, clears the attempt and refreshes
                // channel state (skipped for 360bi). A result query or an error report follows,
                // depending on channel and payError.
                this.payInProgress = false;
                this.pendingRunnable = null;
                this.orderId = "";
                this.resetSmsBox();
                if (!"360bi".equalsIgnoreCase(getPayType())) {
                    this.refreshPayTypeState();
                }
                // zfb without a stored error always queries the result, whatever the status.
                if ("zfb".equalsIgnoreCase(getPayType()) && this.payError == null) {
                    this.queryOrderResult(orderNo);
                } else if (PayResultCode.ONGOING == status && this.payError == null && !TextUtils.isEmpty(orderNo) && this.functionCode == 1025) {
                    this.setPayorderId(orderNo);
                } else if (!"MOBILE_WEIXIN".equalsIgnoreCase(getPayType()) && !"360bi".equalsIgnoreCase(getPayType()) || this.payError != null) {
                    if ("360bi".equalsIgnoreCase(getPayType()) && this.payError == null) {
                        this.queryOrderResult(orderNo);
                    } else {
                        // SUCCESS on a channel other than the two card types queries the result
                        // when there is no error, or reports 65293 with the error. ONGOING or card
                        // payments do the same but report 65292. Example: a BANK_QUICKPAY SUCCESS
                        // without error queries the order, clears the card input and records the
                        // paid amount.
                        if (PayResultCode.ONGOING != status && !"MOBILE_CARD".equalsIgnoreCase(getPayType()) && !"JCARD".equalsIgnoreCase(getPayType())) {
                            if (this.payError == null) {
                                this.queryOrderResult(orderNo);
                            } else {
                                this.payBtnListener.onResult(65293, null, this.payError, orderNo);
                                if ("BANK_QUICKPAY".equalsIgnoreCase(getPayType())) {
                                    if (this.isBoundCardPay) {
                                        QHStatDo.event("360sdk_bank_card_binded_card_pay_success",
                                                StatValue.fromContext(this.activity));
                                        EventReporter.report(this.activity, "360sdk_pay_binded_bankcard_pay_success");
                                    } else {
                                        QHStatDo.event("360sdk_bank_card_new_card_pay_success",
                                                StatValue.fromContext(this.activity));
                                        EventReporter.report(this.activity, "360sdk_pay_new_bankcard_pay_success");
                                    }
                                }
                            }
                        } else if (this.payError == null) {
                            this.queryOrderResult(orderNo);
                        } else {
                            this.payBtnListener.onResult(65292, null, this.payError, orderNo);
                        }
                        PayLog.log(this.logTag, "mPayCardDetailEditor = " + this.cardDetailInputor);
                        if (this.cardDetailInputor != null) {
                            this.cardDetailInputor.clearInput();
                        }
                        this.currentPayType.recordPaidAmount(getPayAmount());
                    }
                } else if (!TextUtils.isEmpty(orderNo)) {
                    // Prefer the reply's order number, then the one saved by setPayorderId; with
                    // neither only a toast appears.
                    this.queryOrderResult(orderNo);
                } else if (!TextUtils.isEmpty(this.payorderIdExtra)) {
                    this.queryOrderResult(this.payorderIdExtra);
                } else {
                    ToastUtils.show(this.activity, "无有效订单号");
                }
            }
        } else {
            // Wrong or expired SMS code: the box's code is cleared and the server tip shown.
            // VERIFY_DEATH also resets and stops the box before the pending step runs.
            final String tips = message;
            this.pendingRunnable = new Runnable() {
                public void run() {
                    if (smsVerifyBox != null) {
                        smsVerifyBox.setVerify("");
                        smsVerifyBox.setVerifyTips(tips);
                    }
                }
            };
            if (PayResultCode.VERIFY_DEATH == status) {
                this.resetSmsBox();
                this.hideSmsBox();
            }
            post(this.pendingRunnable);
        }
    }

    /**
     * Recomputes the zfb button text and the payNowFlag/goAlipayFlag pair. Nothing happens for
     * other channels, a non-positive amount, or missing widgets. Recharge and third-party orders
     * always get the unchecked, go-to-app state.
     */
    protected void updateAlipayState(PayChannelInfo param) {
        if (param != null && "zfb".equals(param.getCode())) {
            double amount = this.getAmount();
            if (amount != 0.0D && !(amount < 0.0D) && this.daikouCheckBox != null && this.payButton != null && this.bankCardLayout != null) {
                boolean isRechargeLayout = this.payIntent.getBooleanExtra("isRecharge", false);
                boolean isThirdPay = TextUtils.isEmpty(this.payIntent.getStringExtra("order_source")) ? false
                        : this.payIntent.getStringExtra("order_source").equals("1");
                if (!isRechargeLayout && !isThirdPay) {
                    // The checkbox takes the cloud-config default only once; later calls respect
                    // what the user toggled.
                    if (!this.checkedOnce) {
                        this.daikouCheckBox.setChecked(this.noPwdPayEnabled);
                        this.checkedOnce = true;
                    }

                    // Within the limit the result depends on the signed flag, app presence and
                    // checkbox. Signed means pay now, a missing app means go to the app with the
                    // box hidden, a checked box means open and pay, and an unchecked box means go
                    // to the app. Example with limit 60 and amount 100: go to the app.
                    if (amount <= (double) this.daikouLimit && amount > 0.0D) {
                        this.daikouUnbound = PrefUtil.getBoolean(getContext(), "UnBindAliPayDaiKouStatusFor" + LoginInfo.getUserId(), false);
                        // The signed flag here is keyed by the qihoo_user_id extra, while
                        // updateDaikouState keys it by the login user id; both refer to the same
                        // preference prefix.
                        this.daikouSigned = PrefUtil.getBoolean(getContext(), "IsSignAliPayDaiKou" + this.payIntent.getStringExtra("qihoo_user_id"), false);
                        // The unbound and bound cases apply the same mapping; the first block runs
                        // when not unbound and the second, with early returns, when unbound.
                        if (!this.daikouUnbound) {
                            if (this.daikouSigned) {
                                this.daikouCheckBox.setChecked(true);
                                this.payNowFlag = true;
                                this.goAlipayFlag = false;
                                this.payButton.setText("立即付款");
                                this.updateDaikouState(this.bankCardLayout);
                            } else if (!this.daikouSigned) {
                                if (!this.alipayInstalled) {
                                    this.daikouCheckBox.setVisibility(8);
                                    this.payNowFlag = false;
                                    this.goAlipayFlag = true;
                                    this.updateDaikouState(this.bankCardLayout);
                                    this.payButton.setText("去支付宝付款");
                                } else if (this.noPwdPayEnabled) {
                                    if (this.daikouCheckBox.isChecked()) {
                                        this.payNowFlag = true;
                                        this.goAlipayFlag = false;
                                        this.payButton.setText("确认开通并付款");
                                        this.updateDaikouState(this.bankCardLayout);
                                    } else {
                                        this.payNowFlag = false;
                                        this.goAlipayFlag = true;
                                        this.payButton.setText("去支付宝付款");
                                        this.updateDaikouState(this.bankCardLayout);
                                    }
                                } else if (this.daikouCheckBox.isChecked()) {
                                    this.payNowFlag = true;
                                    this.goAlipayFlag = false;
                                    this.payButton.setText("确认开通并付款");
                                    this.updateDaikouState(this.bankCardLayout);
                                } else {
                                    this.payNowFlag = false;
                                    this.goAlipayFlag = true;
                                    this.payButton.setText("去支付宝付款");
                                    this.updateDaikouState(this.bankCardLayout);
                                }
                            }
                        }

                        if (this.daikouUnbound) {
                            if (this.daikouSigned) {
                                this.daikouCheckBox.setChecked(true);
                                this.payNowFlag = true;
                                this.goAlipayFlag = false;
                                this.payButton.setText("立即付款");
                                this.updateDaikouState(this.bankCardLayout);
                                return;
                            }

                            if (!this.daikouSigned) {
                                if (!this.alipayInstalled) {
                                    this.daikouCheckBox.setVisibility(8);
                                    this.payNowFlag = false;
                                    this.goAlipayFlag = true;
                                    this.updateDaikouState(this.bankCardLayout);
                                    this.payButton.setText("去支付宝付款");
                                    return;
                                }

                                if (this.noPwdPayEnabled) {
                                    if (this.daikouCheckBox.isChecked()) {
                                        this.payNowFlag = true;
                                        this.goAlipayFlag = false;
                                        this.payButton.setText("确认开通并付款");
                                        this.updateDaikouState(this.bankCardLayout);
                                        return;
                                    }

                                    this.payNowFlag = false;
                                    this.goAlipayFlag = true;
                                    this.payButton.setText("去支付宝付款");
                                    this.updateDaikouState(this.bankCardLayout);
                                    return;
                                }

                                if (this.daikouCheckBox.isChecked()) {
                                    this.payNowFlag = true;
                                    this.goAlipayFlag = false;
                                    this.payButton.setText("确认开通并付款");
                                    this.updateDaikouState(this.bankCardLayout);
                                    return;
                                }

                                this.payNowFlag = false;
                                this.goAlipayFlag = true;
                                this.payButton.setText("去支付宝付款");
                                this.updateDaikouState(this.bankCardLayout);
                                return;
                            }
                        }
                    } else {
                        // Above the daikou limit the checkbox is hidden and the user is sent to
                        // the wallet app.
                        this.daikouCheckBox.setVisibility(8);
                        this.payNowFlag = false;
                        this.goAlipayFlag = true;
                        this.updateDaikouState(this.bankCardLayout);
                        this.payButton.setText("去支付宝付款");
                    }
                } else {
                    this.updateDaikouState(this.bankCardLayout);
                    this.daikouCheckBox.setChecked(false);
                    this.daikouCheckBox.setVisibility(8);
                    this.payNowFlag = false;
                    this.goAlipayFlag = true;
                    this.payButton.setText("去支付宝付款");
                }
            }
        }
    }

    /**
     * Subclass hook receiving the coupon key that refreshPayButton selected.
     */
    protected void onPayTypeHook(String hook) {
    }

    /**
     * Shows the toast through the given view's message queue; a null view shows nothing.
     */
    public final void postToView(final String description, View contentView) {
        if (contentView != null) {
            contentView.post(new Runnable() {
                public void run() {
                    ToastUtils.show(activity, description);
                }
            });
        }
    }

    /**
     * Opens the SMS code dialog, reusing one verify box across dialogs. A reused box is detached
     * from its old parent, since a view can have only one parent, and its code is cleared.
     * needRequest asks the server for a new SMS; otherwise the countdown resumes. Confirming
     * dismisses and re-enters startPay with the confirm hook.
     */
    protected final void showSmsVerifyDialog(final String tips, boolean needRequest, final int length) {
        TraceLogger.log("@PayFloat", tips + " NeedRequest: " + needRequest + " | Length: " + length);
        final PayDialog dialog = new PayDialog(this.activity);
        if (this.smsVerifyBox == null) {
            this.smsVerifyBox = new PaySMSVerifyBox(this.activity);
            this.smsVerifyBox.setLayoutMode(65281);
            this.smsVerifyBox.setGravity(17);
            this.smsVerifyBox.setVerifyDataGetter(new PaySMSVerifyBox.VerifyDataGetter() {
                public String getOrderId() {
                    return orderId;
                }
            });
        } else {
            ViewParent parent = this.smsVerifyBox.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.smsVerifyBox);
            }
            this.smsVerifyBox.setVerify("");
        }

        this.smsVerifyBox.setPayType(getPayType());
        this.smsVerifyBox.setParams(this.payIntent);
        this.smsVerifyBox.resetState();
        this.smsVerifyBox.setVerifyTips(tips);
        this.smsVerifyBox.setOnVerifyInputListener(new PaySMSVerifyBox.OnVerifyInputListener() {
            public void onVerifyInputDone() {
                hideKeyboard(smsVerifyBox);
            }
        });
        if (needRequest) {
            this.smsVerifyBox.requestSms(this.activity);
        } else {
            this.smsVerifyBox.startCountdown(false);
        }

        this.smsVerifyBox.setSMSVerifyLength(length);
        dialog.setLayoutMode(this.layoutMode);
        dialog.setBackgroundResId(-1073741694);
        dialog.setHeaderTitle("输入校验码", true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBody(this.smsVerifyBox, DisplayUtil.dpToPx(this.activity, 310.0F), -2);
        dialog.setPositiveButtonStyled("立即支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startPay(new String[]{"do_pay_confirm"});
            }
        }, -1073741658, -1073741656, -1073741657);
        // Any dismissal, including the confirm click, re-enables the pay button, so a stuck
        // disabled state cannot follow the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                payButton.setEnabled(true);
            }
        });
        // Cancelling asks whether to leave; continuing reopens this dialog with the same tips and
        // length and without requesting another SMS.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                showLeaveConfirm(new Runnable() {
                    public void run() {
                        showSmsVerifyDialog(tips, false, length);
                    }
                });
            }
        });
        dialog.setFocusView(this.smsVerifyBox.getInputView());
        dialog.show();
    }

    /**
     * Gives the tip row a 1 px bottom padding only in layoutMode 65281 with pad true, otherwise
     * none.
     */
    void setBottomPadding(boolean pad) {
        int bottom = this.layoutMode == 65281 && this.bankCardLayout != null && pad ? 1 : 0;
        this.bankCardLayout.setPadding(0, 0, 0, bottom);
    }

    /**
     * Detects the soft keyboard from changes of this view's bottom edge after layout. A bottom
     * beyond the screen height is ignored. The first value seeds keyboardHeight. Only jumps larger
     * than 76dp count, e.g. at density 2 the limit is 152 px, so a drop from 1800 to 1100 signals
     * keyboard shown and a 100 px change is ignored.
     */
    void onKeyboardLayout(boolean changed, int left, int top, int right, int bottom) {
        PayLog.log("KeyBoardState",
                "onLayout,changed=" + changed + ",l=" + left + ",t=" + top + ",r=" + right + ",b=" + bottom);
        if (changed) {
            if (this.displayMetrics != null && bottom > this.displayMetrics.heightPixels) {
                PayLog.log("KeyBoardState",
                        "screen width,height=" + this.displayMetrics.widthPixels + "," + this.displayMetrics.heightPixels);
                PayLog.log("KeyBoardState", "'b > screen height' ignore");
            } else {
                if (this.keyboardHeight == -1) {
                    this.keyboardHeight = bottom;
                }
                int heightLimit = DisplayUtil.dpToPx(this.activity, 76.0F);
                int changedHeight = bottom - this.keyboardHeight;
                this.keyboardHeight = bottom;
                PayLog.log("KeyBoardState",
                        "onLayout,keyboardHeightLimit=" + heightLimit + ",changedHeight=" + changedHeight);
                // a large growth of the bottom edge means the soft keyboard was closed
                if (changedHeight != 0 && Math.abs(changedHeight) > heightLimit) {
                    if (changedHeight > 0) {
                        onKeyboardHide();
                    } else {
                        onKeyboardShow();
                    }
                }
            }
        }
    }

    /**
     * Offline: dismisses any progress and only shows a toast, leaving the button enabled.
     * Otherwise the pay button is disabled until a result handler re-enables it. A recharge not
     * yet in progress first creates the order through startPayQuery, which calls back here. zfb
     * with daikou support, payNowFlag and the app installed runs AlipaySignTask with the app key.
     */
    public void startPay(final String... hooks) {
        if (!NetworkUtils.isConnected(this.activity)) {
            ComponentHolder.INSTANCE.dismiss();
            ToastUtils.show(this.activity, "网络环境不通");
        } else {
            String payType = this.currentPayType.getCode();
            this.payButton.setEnabled(false);
            if (this.isRecharge() && !this.payInProgress) {
                this.startPayQuery(hooks);
            } else if ("zfb".equalsIgnoreCase(payType) && this.daikouSupported && this.payNowFlag
                    && PayUtils.isAppInstalled(this.activity, "com.eg.android.AlipayGphone")) {
                ComponentHolder.INSTANCE.show(this.activity, ResourceStrings.get(StringKey.pay_on_going));
                new AlipaySignTask(this.activity, new AlipaySignTask.Callback() {
                    public void onFinished() {
                        ComponentHolder.INSTANCE.dismiss();
                        clearHook(hooks);
                    }
                }).execute(new String[]{AppInfo.getAppKey()});
            } else {
                this.clearHook(hooks);
            }
        }
    }

    /**
     * Parses the qihoo_amount extra with the same parser as getPayAmount.
     */
    public long getQihooAmount() {
        return DisplayUtil.parseAmount(this.payIntent.getStringExtra("qihoo_amount"));
    }

    public void setTabIndex(int index) {
        if (this.tabView != null) {
            this.tabView.setCurrentTab(index);
        }
    }

    /**
     * Fills the two-text block from createDaikouRow: the first string is shown as HTML, the second
     * as plain text or hidden when absent; no strings hide the block and clear both texts.
     */
    protected final void setTipTexts(LinearLayout field, String... text) {
        if (field != null) {
            TextView tipview1 = (TextView) field.getChildAt(0);
            TextView tipview2 = (TextView) field.getChildAt(1);
            if (text != null && text.length > 0) {
                field.setVisibility(0);
                if (text.length >= 1) {
                    tipview1.setText(Html.fromHtml(text[0]));
                    tipview1.setVisibility(0);
                    if (text.length > 1) {
                        tipview2.setVisibility(0);
                        tipview2.setText(text[1]);
                    } else {
                        tipview2.setVisibility(8);
                        tipview2.setText("");
                    }
                }
            } else {
                field.setVisibility(8);
                tipview1.setText("");
                tipview2.setText("");
            }
        }
    }

    /**
     * Validates the form before paying; returning false means the caller must stop. BANK_QUICKPAY
     * checks the amount limit and the new-card fields, the card channels check their inputor, and
     * a 360bi balance shortfall relaunches the activity in recharge mode. A final amount-limit
     * check applies to every channel.
     */
    protected boolean checkPayInput() {
        Pair p = null;
        String bankCode = this.getPayType();

        if ("BANK_QUICKPAY".equalsIgnoreCase(bankCode)) {
            // Net fee is amount minus the threshold-gated coupon minus the coupon value. Example:
            // amount 20000, coupon "500" with threshold "10000", value 0, max 10000 gives 19500,
            // which is rejected. A net fee of zero or less is rejected only when max is below the
            // gross amount.
            long payFee = getPayAmount()
                    - (!TextUtils.isEmpty(couponAmountText) && getPayAmount() >= getCouponThreshold() ? Long.parseLong(couponAmountText) : 0L)
                    - (isCouponAvailable() ? getCouponValue() : 0L);
            if (payFee > 0L && payFee > currentPayType.getMaxAmount()
                    || payFee <= 0L && this.currentPayType.getMaxAmount() < getPayAmount()) {
                ToastUtils.show(this.activity, "支付金额过大，请更改金额或使用其它支付");
                return false;
            }
            if (cardDetailInputor.isNewCardInput()) {
                p = cardDetailInputor.checkInput();
                // A new card with valid fields and verify state 0 starts bank card verification
                // and returns false; the pay flow continues once verification completes elsewhere.
                if (p == null && cardDetailInputor.getVerifyState() == 0) {
                    cardDetailInputor.verifyBankCard(cardDetailInputor.getCardNumber(), getQihooUserId(), getAccessToken());
                    return false;
                }
            } else {
                p = null;
            }
        } else if ("MOBILE_CARD".equalsIgnoreCase(bankCode)) {
            p = this.cardInfoInputor.checkInput();
        } else if ("JCARD".equalsIgnoreCase(bankCode)) {
            p = this.jcardInfoInputor.checkInput();
        }

        boolean valid;
        // The pair holds the offending view and its message: focus moves to the view and the
        // message is shown as a toast through it.
        if (p != null) {
            ((View) p.first).requestFocus();
            this.postToView((String) p.second, (View) p.first);
            valid = false;
        } else {
            if (this.balanceView != null) {
                long balance = this.balanceView.getBalance();
                // A loaded balance below the amount on 360bi switches to a recharge only when
                // coupon and couponAmount*100 do not cover the amount. Example: amount 5000,
                // coupon "1000", couponAmount 20 gives 3000, so the activity is relaunched.
                if (this.balanceView.isBalanceLoaded() && balance < getPayAmount()
                        && "360bi".equalsIgnoreCase(bankCode)) {
                    long amount = getPayAmount();
                    long couponSum = 100L * getCouponAmount();
                    if (amount > (!TextUtils.isEmpty(couponAmountText) && getPayAmount() >= getCouponThreshold()
                            ? Long.valueOf(couponAmountText).longValue() : 0L) + couponSum) {
                        PayLog.log(logTag, "360bi支付金额:" + getPayAmount());
                        // The amount and coupon are written back into the intent and saved with
                        // PayOrderTemporary before relaunching with function_code 1029; this
                        // activity finishes, so the check reports false.
                        this.payIntent.putExtra("amount", String.valueOf(getPayAmount()));
                        this.payIntent.putExtra("coupon_id", this.couponId);
                        this.payIntent.putExtra("coupon_amount", this.couponAmountText);
                        new PayOrderTemporary(payIntent).commit();
                        PayLog.log(logTag,
                                "PayOrderTemporary.commit.apporder_id:" + this.payIntent.getStringExtra("app_order_id"));
                        this.payIntent.putExtra("is_in_sdk_call", true);
                        this.payIntent.putExtra("function_code", 1029);
                        this.activity.startActivity(this.payIntent);
                        this.activity.finish();
                        return false;
                    }
                }
            }

            // 实际支付金额
            long payFee = getPayAmount()
                    - (!TextUtils.isEmpty(couponAmountText) && getPayAmount() >= getCouponThreshold() ? Long.parseLong(couponAmountText) : 0L)
                    - (isCouponAvailable() ? getCouponValue() : 0L);
            // Same limit rule as the BANK_QUICKPAY check, now applied to whatever channel is
            // current.
            if (payFee > 0L && payFee > this.currentPayType.getMaxAmount()
                    || payFee <= 0L && this.currentPayType.getMaxAmount() < getPayAmount()) {
                ToastUtils.show(this.activity, "支付金额过大，请更改金额或使用其它支付");
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public void finishCallback() {
        this.notifyCallback();
    }

    /**
     * Every ACTION_DOWN resets the touch helper before the children receive the event; the event
     * is then dispatched normally.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.resetTouchHelper();
        }

        return super.dispatchTouchEvent(event);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void onPayTypeSwitched() {
    }

    /**
     * Ends the session: sends the result callback once, finishes the activity if it is not already
     * finishing, and releases DispatcherPay.
     */
    public void onExceptionFinish() {
        PayLog.log(this.logTag, "onExceptionFinish");
        this.finishCallback();
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }

        DispatcherPay.release();
    }

    /**
     * Stops the SMS box, if one exists, without resetting its contents.
     */
    protected final void hideSmsBox() {
        if (this.smsVerifyBox != null) {
            this.smsVerifyBox.stop();
        }
    }

    /**
     * Default behaviour only closes the keyboard of the card number field; the card inputor must
     * exist.
     */
    protected void showCardDetailTip() {
        this.hideKeyboard(this.cardDetailInputor.getCardEdit());
    }

    /**
     * Updates tips, the pay button text and the coupon key for the current channel. Recharge and
     * third-party orders only set the no-coupon key. Coupon and qcoin deductions are counted only
     * when the channel allows them. If coupon plus qcoin reach the amount (e.g. parsed coupon 300
     * and qcoin 700 for amount 1000), the form offers to pay from balance.
     */
    protected final void refreshPayButton() {
        int selectedIndex = 0;
        if (!this.isRecharge() && !this.isOrderSourceThird()) {
            long payAmount = this.getPayAmount();
            long couponConsumed;
            if (!TextUtils.isEmpty(couponAmountText) && payAmount - this.getCouponThreshold() >= 0L && isCouponEnabled()) {
                couponConsumed = DisplayUtil.parseAmount(couponAmountText);
            } else {
                couponConsumed = 0L;
            }

            long qcoinConsumed;
            if (this.isCouponAvailable() && this.isQcoinEnabled()) {
                qcoinConsumed = this.getCouponValue();
            } else {
                qcoinConsumed = 0L;
            }

            if ("BANK_QUICKPAY".equalsIgnoreCase(this.getPayType())) {
                // In the tabbed layout both references are repointed to the BANK_QUICKPAY tab:
                // body child 1 is the input container and child 0 the tip row.
                if (this.layoutMode == 65281) {
                    this.bankCardLayout = this.getTabLayout("BANK_QUICKPAY");
                    this.cardInputLayout = (LinearLayout) this.bankCardLayout.getChildAt(1);
                    this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
                }

                // A fully covered amount hides the card inputs and closes their keyboard, since no
                // card is charged.
                if (payAmount <= couponConsumed + qcoinConsumed) {
                    this.setTipText(this.bankCardLayout, new String[]{"余额充足，可用余额支付"});
                    if (this.cardInputLayout != null) {
                        this.cardInputLayout.setVisibility(8);
                        this.showCardDetailTip();
                    }

                    this.setBottomPadding(false);
                    this.payButton.setText("立即支付");
                } else {
                    if (this.cardInputLayout != null) {
                        this.cardInputLayout.setVisibility(0);
                    }

                    this.setBottomPadding(true);
                    this.bankCardLayout.setVisibility(0);
                    // A card without an id and no card at all both ask for card details, but with
                    // different tips; only a real bound card uses the channel's own button text.
                    if (this.boundCard != null && TextUtils.isEmpty(this.boundCard.getCardId())) {
                        this.setTipText(this.bankCardLayout, new String[]{"填写银行卡详细信息"});
                        this.payButton.setText("下一步");
                    } else if (this.boundCard == null) {
                        this.setTipText(this.bankCardLayout, new String[]{"支持工、招、建、中、农等主流银行卡"});
                        this.payButton.setText("下一步");
                    } else {
                        this.setTipText(this.bankCardLayout, new String[]{"使用已关联的银行卡进行支付"});
                        this.payButton.setText(this.currentPayType.getButtonText());
                        int indexOf;
                        if (this.boundCards != null) {
                            indexOf = this.boundCards.indexOf(this.boundCard);
                        } else {
                            indexOf = 0;
                        }

                        // A card missing from the list gives indexOf -1, which falls back to index
                        // 0.
                        this.changePayTypeView.setOnSelected(indexOf != -1 ? indexOf : selectedIndex);
                    }
                }
            } else if ("zfb".equalsIgnoreCase(this.getPayType()) || "MOBILE_WEIXIN".equalsIgnoreCase(this.getPayType())) {
                if (payAmount <= couponConsumed + qcoinConsumed) {
                    this.setTipText(this.bankCardLayout, new String[]{"余额充足，可用余额支付"});
                    this.payButton.setText("立即支付");
                } else {
                    this.setTipText(this.bankCardLayout, new String[]{this.currentPayType.getTip()});
                    this.payButton.setText(this.currentPayType.getButtonText());
                }
            }

            // Coupon key: with coupons listed it is "selected" when a coupon was deducted and
            // "has" otherwise; with none listed it is "no".
            if (this.couponInfoList != null && this.couponInfoList.size() > 0) {
                if (couponConsumed > 0L) {
                    currentCouponKey = couponHasSelect;
                    this.onPayTypeHook(currentCouponKey);
                } else {
                    currentCouponKey = couponHas;
                    this.onPayTypeHook(currentCouponKey);
                }
            } else {
                currentCouponKey = couponNo;
                this.onPayTypeHook(currentCouponKey);
            }
        } else {
            currentCouponKey = couponNo;
            this.onPayTypeHook(currentCouponKey);
        }
    }

    protected final String getQihooUserId() {
        return this.payIntent.getStringExtra("qihoo_user_id");
    }

    protected final String getAccessToken() {
        return this.payIntent.getStringExtra("access_token");
    }

    /**
     * An empty string when no channel is set, so the case-insensitive code comparisons elsewhere
     * fail quietly.
     */
    protected final String getPayType() {
        return this.currentPayType == null ? "" : this.currentPayType.getCode();
    }

    /**
     * Both flags count as on only when the channel's value is exactly 1.
     */
    protected final boolean isCouponEnabled() {
        return this.currentPayType != null && this.currentPayType.getCouponEnabled() == 1;
    }

    protected final boolean isQcoinEnabled() {
        return this.currentPayType != null && this.currentPayType.getQcoinEnabled() == 1;
    }

    /**
     * Pay button handler; clicks are ignored while the button text is empty. The button is made
     * visible again in case keyboard handling hid it. Then input checks run, then the network
     * check. Non-bank channels without qcoin pay directly, and the rest go through the password
     * decision.
     */
    @Override
    public final void onClick(View view) {
        if (this.payButton != null && !TextUtils.isEmpty(this.payButton.getText())) {
            this.hideKeyboard(view);
            this.payButton.setVisibility(0);
            if (this.checkPayInput()) {
                if (!NetworkUtils.isConnected(this.activity)) {
                    ToastUtils.show(this.activity, "网络环境不通");
                } else if (!"BANK_QUICKPAY".equalsIgnoreCase(this.getPayType()) && !this.isQcoinEnabled()) {
                    this.startPay(new String[0]);
                } else {
                    this.verifyPayPwdAndPay();
                }
            }
        }
    }

    /**
     * The keyboard check is posted so it runs after this layout pass has finished.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(new Runnable() {
            public void run() {
                onKeyboardLayout(changed, left, top, right, bottom);
            }
        });
    }

    /**
     * A missing extra counts as true, which selects layoutMode 65282.
     */
    protected final boolean isPortrait() {
        return this.payIntent.getBooleanExtra("screen_orientation", true);
    }

    /**
     * Read fresh from the intent each time, so the 360bi branch of checkPayInput, which rewrites
     * the amount extra, affects later reads.
     */
    protected long getPayAmount() {
        return DisplayUtil.parseAmount(this.payIntent.getStringExtra("amount"));
    }

    /**
     * An empty threshold means 0; a non-numeric threshold makes Long.parseLong throw.
     */
    protected long getCouponThreshold() {
        return TextUtils.isEmpty(this.couponThreshold) ? 0L : Long.parseLong(this.couponThreshold);
    }

    protected boolean isRecharge() {
        return this.payIntent.getBooleanExtra("isRecharge", false);
    }

    public void setCouponInfo(String couponId, String couponAmountText, String couponThreshold) {
        this.couponId = couponId;
        this.couponAmountText = couponAmountText;
        this.couponThreshold = couponThreshold;
    }

    public final void setCouponInfoList(ArrayList infor) {
        this.couponInfoList = infor;
    }

    /**
     * Channel switch for the single-form layout. It clears the previous channel's tips, inputs,
     * footer and ad, then sets the channel. zfb takes its button text from updateAlipayState,
     * other channels from the channel itself. It adds the channel's inputs and stats, then
     * refreshes the pay button.
     */
    public void setHorizontalPayType(PayChannelInfo payType) {
        this.resetTouchHelper();
        this.cardInputLayout.setVisibility(0);
        this.bankCardLayout.setVisibility(0);
        this.setTipText(this.bankCardLayout, new String[0]);
        this.resetBankCardInputs();
        this.setTipTexts(this.footerLayout, new String[0]);
        this.adImage.setVisibility(8);
        this.currentPayType = payType;
        String channel = payType.getCode();
        if (!"zfb".equalsIgnoreCase(channel)) {
            this.payButton.setText(payType.getButtonText());
        } else {
            this.updateAlipayState(payType);
        }

        // After the chain below, these fields match the channel's coupon and qcoin flags for the
        // six known codes and stay false for any other code.
        this.couponEnabled = false;
        this.qcoinEnabled = false;
        boolean isCouponEnable = this.isCouponEnabled();
        boolean isQcoinEnable = this.isQcoinEnabled();
        PayLog.log("APayContainer", "setQihooPayType_bankCode:" + channel);
        PayLog.log("APayContainer", "setQihooPayType_isEableCoupon+isEnableQcoin:" + isCouponEnable + isQcoinEnable);
        if ("BANK_QUICKPAY".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            this.addCardViews((ViewGroup) this.cardInputLayout);
            refreshBankCardList();
            if (boundCards != null && !boundCards.isEmpty()) {
                QHStatDo.event("360sdk_bank_card_binded_show", null);
            } else {
                QHStatDo.event("360sdk_bank_card_show", null);
            }
        } else if ("zfb".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            updateDaikouState(this.bankCardLayout);
            QHStatDo.event("360sdk_alipay_show", null);
        } else if ("MOBILE_WEIXIN".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            this.setTipText(this.bankCardLayout, new String[]{payType.getTip()});
            QHStatDo.event("360sdk_weixin_show", null);
        } else if ("MOBILE_CARD".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            QHStatDo.event("360sdk_mobile_card_show", null);
            this.setTipText(this.bankCardLayout, new String[]{ResourceStrings.get(StringKey.pay_mobile_card_tips), ""});
            this.setTipTexts(this.footerLayout, payType.getTip());
            this.addMobileCardInput(this.cardInputLayout, payType);
        } else if ("JCARD".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            QHStatDo.event("360sdk_jcard_show", null);
            this.addJcardInput(this.cardInputLayout);
            this.setTipText(this.bankCardLayout, new String[]{ResourceStrings.get(StringKey.pay_jcard_input_tips)});
        } else if ("360bi".equalsIgnoreCase(channel)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            if (isQcoinEnable) {
                this.qcoinEnabled = true;
            }

            // Showing 360bi stores false for act_config_is_show; the ad appears only if its cached
            // file already exists.
            PrefUtil.putBoolean(getContext(), "act_config_is_show", false);
            QHStatDo.event("360sdk_360bi_show", null);
            this.setTipTexts(this.footerLayout, payType.getTip());
            String adPic = this.payIntent.getStringExtra("ad_pic");
            PayLog.log(this.logTag, "add 360bi type：path_:");
            if (!TextUtils.isEmpty(adPic)) {
                String path = this.activity.getCacheDir() + "/" + Md5Util.md5(adPic);
                if (!new File(path).exists()) {
                    this.adImage.setVisibility(8);
                } else {
                    PayLog.log(this.logTag, "act_pic is exists");
                    this.adDrawable = Drawable.createFromPath(path);
                    this.adImage.setImageDrawable(this.adDrawable);
                    this.adImage.setVisibility(0);
                    QHStatDo.event("360sdk_pay_center_360bi_act_pic_show", null);
                }
            }
        }

        this.refreshPayButton();
        this.onPayTypeSwitched();
    }

    public void setOnBtnClickListener(PayBtnClickListener listener) {
        this.payBtnListener = listener;
    }

    public abstract void setOnClickVouchersListener(View.OnClickListener onClickListener);

    public void setPayorderId(String payorderId) {
        this.payorderIdExtra = payorderId;
    }

    /**
     * layoutMode 65281 (tabbed) goes to setVerticalPayType, any other mode to
     * setHorizontalPayType.
     */
    public void setQihooPayType(PayChannelInfo payType) {
        if (this.layoutMode == 65281) {
            setVerticalPayType(payType);
        } else {
            setHorizontalPayType(payType);
        }
    }

    public void setSigning(boolean isSigning) {
        this.signing = isSigning;
    }

    public final void setUserInputAmount(long paramLong) {
        this.userInputAmount = paramLong;
    }

    /**
     * Channel switch for the tabbed layout, where every tab's views already exist. It only
     * repoints bankCardLayout to the selected tab's tip row, refreshes tips and button text, and
     * reports the show event. footerLayout is null in this layout, so the footer tip call finds
     * nothing to fill.
     */
    public void setVerticalPayType(PayChannelInfo payType) {
        this.currentPayType = payType;
        String bankCode = payType.getCode();
        if (!"zfb".equalsIgnoreCase(bankCode)) {
            this.payButton.setText(payType.getButtonText());
        } else {
            this.updateAlipayState(payType);
        }

        this.couponEnabled = false;
        boolean isCouponEnable = payType.getCouponEnabled() == 1;
        PayLog.log("APayContainer", "setQihooPayType_isEableCoupon:" + isCouponEnable);
        if ("BANK_QUICKPAY".equalsIgnoreCase(bankCode)) {
            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            refreshBankCardList();
            if (this.boundCards != null && !this.boundCards.isEmpty()) {
                QHStatDo.event("360sdk_bank_card_binded_show", null);
            } else {
                QHStatDo.event("360sdk_bank_card_show", null);
            }
        } else if ("zfb".equalsIgnoreCase(bankCode)) {
            if (this.layoutMode == 65281) {
                this.bankCardLayout = this.getTabLayout("zfb");
                this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
            }

            if (isCouponEnable) {
                this.couponEnabled = true;
            }

            QHStatDo.event("360sdk_alipay_show", null);
        } else if ("MOBILE_WEIXIN".equalsIgnoreCase(bankCode)) {
            if (this.layoutMode == 65281) {
                this.bankCardLayout = this.getTabLayout("MOBILE_WEIXIN");
                this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
            }

            QHStatDo.event("360sdk_weixin_show", null);
        } else if ("MOBILE_CARD".equalsIgnoreCase(bankCode)) {
            QHStatDo.event("360sdk_mobile_card_show", null);
            if (this.layoutMode == 65281) {
                this.bankCardLayout = this.getTabLayout("MOBILE_CARD");
                this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
            }

            this.setTipText(this.bankCardLayout,
                    new String[]{ResourceStrings.get(StringKey.pay_mobile_card_tips), ""});
            this.setTipTexts(this.footerLayout,
                    payType.getTip(), ResourceStrings.get(StringKey.pay_learn_more));
            // The mobile-card inputor exists here because createPayTypeView built it for the
            // MOBILE_CARD tab.
            this.cardInfoInputor.setVisibility(0);
            this.cardInfoInputor.requestFocus();
        } else if ("JCARD".equalsIgnoreCase(bankCode)) {
            QHStatDo.event("360sdk_jcard_show", null);
            if (this.layoutMode == 65281) {
                this.bankCardLayout = this.getTabLayout("JCARD");
                this.bankCardLayout = (LinearLayout) this.bankCardLayout.getChildAt(0);
            }

            this.setTipText(this.bankCardLayout,
                    new String[]{ResourceStrings.get(StringKey.pay_jcard_input_tips)});
        }

        this.refreshPayButton();
        this.onPayTypeSwitched();
    }

    /**
     * Hiding the panel clears the SMS code field of the card inputor, which must therefore exist.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != 0) {
            this.cardDetailInputor.setValue(PayCardDetailInputor.SMS_VERIFY, "");
        }
    }

    /**
     * A third-party order is marked by an order_source extra of exactly "1".
     */
    protected boolean isOrderSourceThird() {
        return "1".equals(this.payIntent.getStringExtra("order_source"));
    }

    public final void resetTouchHelper() {
        this.touchHelper.onTouchDown();
    }

    protected long getCouponAmount() {
        return this.couponAmount;
    }

    /**
     * Subclass coupon rules used by the password decision, input checks and button refresh;
     * getCouponValue is subtracted from the pay amount wherever isCouponAvailable is true.
     */
    protected abstract boolean isCouponAvailable();

    protected abstract long getCouponValue();

    /**
     * Called from the constructor, so the subclass implementation runs before its own fields are
     * initialized; the listener only closes the keyboard.
     */
    protected void setClickVouchersListener() {
        this.setOnClickVouchersListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
    }

    /**
     * Hides the pay button in the single form or the top view in the tabbed layout while the
     * keyboard is open, leaving more room for input.
     */
    void onKeyboardShow() {
        PayLog.log("KeyBoardState", "onKeyBoardStateShow\n");
        View viewToToggle = (this.layoutMode == 65282) ? this.payButton : this.bottomView;
        if (viewToToggle != null) {
            viewToToggle.setVisibility(8);
        }
    }
}
