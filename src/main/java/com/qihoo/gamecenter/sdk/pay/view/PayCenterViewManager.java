/*
 * Builds and drives a payment chooser for one order read from an Intent's extras. The constructor
 * reads the order, builds the channel list, fills a PayCenterView and wires its listeners. For
 * some function codes it then picks or starts a channel without waiting for a click. Every payment
 * start ends in launchChannelPay, which checks the amount range, tags the intent and hands off to
 * PayProcessor with a ChannelPayCallback; a logged-in payment whose amount passes
 * PayUtils.isWholeHundred first goes through a coupon query and can resume through
 * handleActivityResult and CouponChosenHandler. handleActivityResult, resumePay, handleBackPressed
 * and release take later activity events, and the nested listeners share the manager's fields
 * selectedChannel, extraData, pendingPay and payCenterShown.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayProcessor;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.adapter.PayChannelAdapter;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.control.PayLogHelper;
import com.qihoo.gamecenter.sdk.pay.data.PayData;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.util.ChannelUtils;
import com.qihoo.gamecenter.sdk.pay.util.PackageUtils;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCenterViewManager {
	
	Activity mActivity;
	Intent mIntent;
	private PayCenterView payCenterView;
	/**
	 * Read from the function_code extra, 0 when absent; only 1025, 1035, 1036 and 1037 change what
	 * the constructor does after building the view.
	 */
	private int functionCode;
	/**
	 * Full list from ChannelUtils.buildChannelList; its first entry becomes the default
	 * selectedChannel, and handleSelectedChannel requires it to hold exactly one entry.
	 */
	private ArrayList channelList;
	/**
	 * Filtered subset shown when the channel bar is expanded; with fewer than two entries the bar
	 * is hidden. Rebuilt each time loadChannels runs.
	 */
	ArrayList availableChannels;
	/**
	 * These three are true when ChannelUtils.getPaymentType matches that type under
	 * PackageUtils.isSameType; all are set once in init.
	 */
	private boolean zfbDaikouEnabled;
	private boolean zfbEnabled;
	private boolean weixinWapEnabled;
    private boolean alipayInstalled;
    private boolean weixinInstalled;
	private String couponId;
	private String couponAmount;
	private String couponLimit;
	/**
	 * Order amount in yuan, the amount extra divided by 100; for "600" it is 6.0. It is compared
	 * against 60.0 for the ZFB_DAIKOU limit.
	 */
	private double amountYuan;
	/**
	 * The raw amount extra in fen, passed on as pay_amount and tested by PayUtils.isWholeHundred.
	 */
	private String amountText;
	/**
	 * True when the sign_url extra is empty; it is passed to the channel list builder.
	 */
	private boolean notSignPay;
	/**
	 * Created only in startChannelPay; handleActivityResult posts the chosen coupon to it.
	 */
	private Handler handler;
	PayChannelInfo selectedChannel;
	/**
	 * Set when launchChannelPay starts ZFB_DAIKOU with the package installed; resumePay needs it
	 * together with pendingPay before it queries the sign status.
	 */
	private boolean payStarted;
	/**
	 * Set whenever the full chooser is left on screen for the user; later clicks, closes and back
	 * presses report their extra events only when it is true.
	 */
	boolean payCenterShown;
	/**
	 * From PayUtils.isTwiceConfirmPackage for ZFB_DAIKOU; when set, a signed withholding user sees
	 * the chooser as a confirmation instead of an automatic pay.
	 */
	boolean twiceConfirmZfb;
    /**
     * Last string handed back by ChannelPayCallback; resumePay passes it to the sign-status and
     * pay-result queries.
     */
    String extraData;
    /**
     * Set by ChannelPayCallback.onSigning and cleared by resumePay once the sign status has been
     * queried.
     */
    boolean pendingPay;
    /**
     * Reported as PaymentResource: User once a list item was clicked, CP for payments started by
     * the function-code paths.
     */
    boolean useUserSource = false;
    
	/**
	 * On a null argument it logs the call site and returns with every field unset, so resumePay
	 * and handleBackPressed later return early. The order matters: init creates the view and the
	 * channel list that initPayCenter binds, and dispatch needs the selected channel and flags
	 * both have set.
	 */
	public PayCenterViewManager(Activity activity, Intent intent){
		if (activity == null || intent == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		// payCenterView is still null when passed here; init builds the view and stores it in the
		// field, so the next call, which reads the field again, receives the new view.
		init(payCenterView,activity,intent);
		initPayCenter(payCenterView,activity,intent);
		dispatchByFunctionCode(activity, intent);
	}

	/**
	 * The code is written into mIntent itself, so it stays there afterwards; only the copy started
	 * here loses the request extra.
	 */
	private void startWithFunctionCode(int functionCode2) {
		mIntent.putExtra("function_code",functionCode2);
		// The page is a request of its own: without Matrix's request id, the pay page alone answers the pay call.
		Intent page = new Intent(mIntent);
		page.removeExtra(Matrix.EXTRA_REQUEST);
		mActivity.startActivity(page);
	}
	
	/**
	 * Any other code leaves the chooser as built, waiting for a click. The codes are distinct, so
	 * at most one of the two branches runs.
	 */
	private void dispatchByFunctionCode(Activity activity, Intent intent) {
		if (functionCode == 1025) {
			// PayUtils.getPayType supplies the preferred channel name that handleSelectedChannel
			// compares with the single listed channel.
			handleSelectedChannel(payCenterView,activity,intent,PayUtils.hasQihooUserId(mIntent),PayUtils.getPayType(activity));
		}
		if (functionCode == 1035 ||
				functionCode == 1037 ||
				functionCode == 1036) {
			handlePayCenterCode(payCenterView, activity, intent, PayUtils.hasQihooUserId(mIntent), functionCode);
		}
	}

	/**
	 * The coupon query reports its result to payData; with NoCouponPayData only an empty result
	 * launches the payment.
	 */
	private void startPayFlow(Activity activity, Intent intent,PayData payData) {
		PayUtils.queryCoupons(activity,intent,payData);
	}

	private void hideChannelBar(PayCenterView payCenter2) {
		payCenter2.getOtherPayLayout().setVisibility(View.GONE);
	}
	
	/**
	 * 取消标签
	 * @param payCenter2
	 * @param activity
	 */
	private void bindCancelButton(final PayCenterView payCenter2, final Activity activity){
		if (payCenter2 == null || activity == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		// Closing shows an exit confirmation rather than finishing directly; see CloseListener.
		payCenter2.getCloseContainer().setOnClickListener(new CloseListener(this, payCenter2, activity));
	}

	
	private void initPayCenter(PayCenterView payCenter2,Activity activity,Intent intent){
		if (payCenter2 == null || activity == null || intent == null ) {
			PayLog.log("PayCenterViewManager","payCenter==null||activity==null||intent==null ->"+PayUtils.describeCallSite(3));
			return;
		}
		//1.显示通道列表
		showChannelList(payCenter2,activity,channelList,intent);
		//2.绑定取消按钮
		bindCancelButton(payCenter2,activity);
		//3.显示金额
		showAmount(payCenter2,intent);
		//4.显示商品名称
		showProductName(payCenter2,intent);
		//5.处理列表栏
		bindChannelBar(payCenter2,activity,intent);
        //6.显示版本号
        showVersion(payCenter2);
        //7.绑定支付按钮的点击事件
        bindClickListeners(payCenter2, activity, intent);
	}

	private void startChannelPay(final PayCenterView payCenter2,
			 final Activity activity, final Intent intent,final PayChannelInfo payChannelInfo) {
		// The chooser is hidden before any payment UI appears, on both the coupon and the direct
		// path.
		payCenter2.setVisibility(View.GONE);
		if (PayUtils.isWholeHundred(amountText)) {
			ComponentHolder.INSTANCE.show(activity, ResourceStrings.getString(StringKey.pay_on_going));
			if (PayUtils.hasQihooUserId(intent)) {
				// Logged-in users launch the channel once the coupon query found none, or once
				// the coupon chooser it opens has returned one (handleActivityResult). Others
				// launch at once.
				startPayFlow(activity,mIntent,new NoCouponPayData(this, payCenter2, activity, payChannelInfo));
			}else{
				launchChannelPay(payCenter2,activity,mIntent,payChannelInfo);
			}
			// The handler is created only on this path, so a coupon chosen before it exists
			// starts no payment.
			handler = new CouponChosenHandler(this, payCenter2, activity, payChannelInfo);
		}else{
			launchChannelPay(payCenter2,activity,mIntent,payChannelInfo);
		}
	}
	
	/**
	 * Handles the direct-pay codes. When hasQihooUserId is false, 1037 is refused: the activity
	 * gets result 1 through execCallback and finishes, while 1035 and 1036 pay at once with the
	 * channel ChannelUtils.getChannelInfo maps from the code. With a user id, 1035 and 1036 also
	 * pay at once; 1037 pays only when withholding is enabled, the amount is at most 60 yuan and
	 * the account is signed or the package installed, and otherwise finishes with a toast.
	 */
	private void handlePayCenterCode(final PayCenterView payCenter2,
			final Activity activity, final Intent intent,boolean hasUserId,int code) {
		// A missing argument or default channel ends the activity with a generic error toast.
		if (selectedChannel == null || activity == null || payCenter2 == null || intent == null) {
			payCenter2.removeAllViews();
			ToastUtils.show(activity, "支付错误。");
			activity.finish();
		}else{
			if (!PayUtils.hasQihooUserId(mIntent)) {
				//处理老版本注册登录互通
				if (code == 1037) {
					payCenter2.removeAllViews();
					ToastUtils.show(activity, "未登录，无法使用支付宝快付", Toast.LENGTH_LONG);
					((CallbackActivity) activity).execCallback(PackageUtils.createResult(1));
					activity.finish();
				}else if (code == 1035 ||code == 1036) {
					EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{ChannelUtils.getChannelInfo(activity, intent, code).getPaymentType()}));
					payCenter2.setVisibility(View.GONE);
					startChannelPay(payCenter2, activity, intent,ChannelUtils.getChannelInfo(activity, intent, code));
				}else{
					payCenterShown = true;
					EventReporter.report(activity, "360sdk_pay_show_pay_center",
							EventReporter.buildParams(new String[]{"DefaultPaymentType"}, new String[]{ChannelUtils.getPaymentTypeByCode(code)}));
				}
			}else{
				if (code == 1035 ||code == 1036) {
					EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{ChannelUtils.getChannelInfo(activity, intent, code).getPaymentType()}));
					payCenter2.setVisibility(View.GONE);
					startChannelPay(payCenter2, activity, intent,ChannelUtils.getChannelInfo(activity, intent, code));
				}else if (code == 1037){
					// Example: 6000 fen is 60.0 yuan and passes; 6001 fen is 60.01 and falls to
					// the too-large branch. When withholding is on and in range but the account is
					// neither signed nor the package installed, nothing happens and the chooser
					// stays.
					if (zfbDaikouEnabled && amountYuan<= 60.0){
						//已经签约 或 手机上已安装支付宝钱包
						if (PayUtils.isAliPaySigned(mIntent,activity) || PayUtils.isAlipayInstalled(activity)) {
							EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{ChannelUtils.getChannelInfo(activity, intent, code).getPaymentType()}));
							payCenter2.setVisibility(View.GONE);
							startChannelPay(payCenter2, activity, intent,ChannelUtils.getChannelInfo(activity, intent, code));
						}
					}else if(!zfbDaikouEnabled) {
						payCenter2.removeAllViews();
						ToastUtils.show(activity, "支付通道关闭");
						activity.finish();
					}else if(amountYuan> 60.0){
						payCenter2.removeAllViews();
						ToastUtils.show(activity, "支付金额过大");
						activity.finish();
					}
				}
			}
		}
	}
	/**
	 * Requires the list to hold exactly one channel, which becomes selectedChannel. Apart from
	 * hiding the channel bar for a signed twice-confirm user, it starts no payment here: it only
	 * chooses between reporting an automatic pay and marking the chooser as shown.
	 */
	private void handleSelectedChannel(PayCenterView payCenter2,Activity activity, Intent intent,boolean hasUserId,String channelName) {
		if (channelList == null ||channelList.size() != 1 || payCenter2 == null || activity == null || intent == null) {
			payCenter2.removeAllViews();
			ToastUtils.show(activity, "支付错误。");
			activity.finish();
		}else{
			selectedChannel = (PayChannelInfo) channelList.get(0);
			if (selectedChannel != null) {
				if (hasUserId) {
					//如果优先使用支付宝代扣
					if (channelName.equalsIgnoreCase("ZFB_DAIKOU") || TextUtils.isEmpty(channelName)) {
						if (zfbDaikouEnabled  && amountYuan<= 60.0) {
							if (PayUtils.isAliPaySigned(mIntent,activity) && twiceConfirmZfb) {
								EventReporter.report(activity, "360sdk_pay_twice_confirm");
								hideChannelBar(payCenter2);
								return;
							}
							if (PayUtils.isAliPaySigned(mIntent,activity) && !twiceConfirmZfb){
								EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{selectedChannel.getPaymentType()}));
								return;
							}
							payCenterShown = true;
							EventReporter.report(activity, "360sdk_pay_show_pay_center",
									EventReporter.buildParams(new String[]{"DefaultPaymentType"}, new String[]{selectedChannel.getPaymentType()}));
						}
					}
					// Because && binds tighter than ||, this reads (not zfb and not MOBILE_WEIXIN)
					// or the name differs from the channel type, so auto is reported only for zfb
					// or MOBILE_WEIXIN matching the listed channel. Example: preferred zfb with
					// channel zfb reports auto; zfb with channel MOBILE_WEIXIN shows the chooser.
					if (!channelName.equalsIgnoreCase("zfb") && !channelName.equalsIgnoreCase("MOBILE_WEIXIN") || !channelName.equalsIgnoreCase(selectedChannel.getPaymentType())) {
						payCenterShown = true;
						EventReporter.report(activity, "360sdk_pay_show_pay_center",
								EventReporter.buildParams(new String[]{"DefaultPaymentType"}, new String[]{selectedChannel.getPaymentType()}));
					}else{
						EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{selectedChannel.getPaymentType()}));
					}
				}else{
					// Without a user id the same rule applies directly: only a matching zfb or
					// MOBILE_WEIXIN name counts as automatic.
					if ((channelName.equalsIgnoreCase("zfb") ||channelName.equalsIgnoreCase("MOBILE_WEIXIN") )) {
						if(channelName.equalsIgnoreCase(selectedChannel.getPaymentType())){
							EventReporter.report(activity, "360sdk_pay_auto",EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{selectedChannel.getPaymentType()}));
						}else{
							payCenterShown = true;
							EventReporter.report(activity, "360sdk_pay_show_pay_center",
									EventReporter.buildParams(new String[]{"DefaultPaymentType"}, new String[]{selectedChannel.getPaymentType()}));
						}
					}else{
						payCenterShown = true;
						EventReporter.report(activity, "360sdk_pay_show_pay_center",
								EventReporter.buildParams(new String[]{"DefaultPaymentType"}, new String[]{selectedChannel.getPaymentType()}));
					}
				}
			}else{
				payCenter2.removeAllViews();
				ToastUtils.show(activity, "支付错误。");
				activity.finish();
			}
		}
	}
	
	/**
	 * Only the first channel's type is reported here, unlike bindChannelList, which reports each
	 * entry. A click on any row pays through ChannelItemListener with this same list.
	 */
	private void showChannelList(final PayCenterView payCenterView, final Activity activity, final List list,final Intent intent) {
		if (payCenterView == null || activity == null || list == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		EventReporter.report(activity, "360sdk_pay_channel_show",
				EventReporter.buildParams(new String[]{"PaymentType"}, new String[]{((PayChannelInfo)list.get(0)).getPaymentType()}));
		final ListView channelListView = payCenterView.getPayList();
		PayChannelAdapter channelAdapter = new PayChannelAdapter(activity, list);
		channelListView.setAdapter(channelAdapter);
		
		channelListView.setOnItemClickListener(new ChannelItemListener(this, activity, list, payCenterView, intent));
	}

	private void showAmount(PayCenterView payCenter, Intent intent) {
		if (payCenter == null || intent == null ) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		// Shows yuan as a double, so amount 600 renders as 6.0.
		payCenter.getOrderAmount().setText(amountYuan+"");
	}
	/**
	 * 判断支付金额是否在可支付范围内
	 * @param activity
	 * @param channelInfo
	 * @param amountYuan
	 * @return
	 */
	private boolean checkAmountRange(final Activity activity,PayChannelInfo channelInfo,double amountYuan) {
		// The bounds are in fen and launchChannelPay passes the raw amount extra, also in fen.
		// Example with min 100 and max 50000: 600 passes, 50 shows the too-small toast, 60000 the
		// too-large one; both bounds themselves pass.
		boolean flag = false;
		int minAmount = channelInfo.getMinAmount();//分
		int maxAmount = channelInfo.getMaxAmount();//分
		PayLog.log("PayCenterViewManager","支付渠道名称"+channelInfo.getName());
		PayLog.log("PayCenterViewManager","支付渠道最小金额（分为单位）"+minAmount);
		PayLog.log("PayCenterViewManager","支付渠道最大金额（分为单位）"+maxAmount);
		if(amountYuan<minAmount){
			ToastUtils.show(activity, "支付金额过小，请更改金额或使用其它支付", Toast.LENGTH_LONG, Gravity.BOTTOM);
		}else if(amountYuan>maxAmount){
			ToastUtils.show(activity, "支付金额过大，请更改金额或使用其它支付", Toast.LENGTH_LONG, Gravity.BOTTOM);
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Rebuilds the full list from the flags set in init, resets selectedChannel to its first entry
	 * and recomputes availableChannels. The flags and amountYuan must be set before the first
	 * call.
	 */
	private void loadChannels(Activity activity, Intent intent) {
		channelList = ChannelUtils.buildChannelList(ChannelUtils.getPaymentType(activity, intent), PayUtils.getPayType(activity), alipayInstalled, weixinInstalled, zfbDaikouEnabled, 
				notSignPay, zfbEnabled, weixinWapEnabled, amountYuan, PayUtils.hasQihooUserId(mIntent));
		selectedChannel = (PayChannelInfo)channelList.get(0);
		availableChannels = ChannelUtils.filterChannels(activity, intent, channelList);
	}
	/**
	 * Common start for every payment. The progress component is shown first, so a failed range
	 * check dismisses it and finishes the activity. pay_amount and is_sign_pay (1 when sign_url is
	 * non-empty) are written into the intent passed in, which PayProcessor then receives.
	 */
	private void launchChannelPay(final PayCenterView payCenter,final Activity activity,final Intent intent,final PayChannelInfo channelInfo) {
		ComponentHolder.INSTANCE.show(activity, ResourceStrings.getString(StringKey.pay_on_going));
        PayCallback callback = new ChannelPayCallback(this, activity, channelInfo, payCenter, intent);
        
		double amountFen = Double.valueOf(intent.getStringExtra("amount"));
		if(!checkAmountRange(activity,channelInfo,amountFen)){
			ComponentHolder.INSTANCE.dismiss();
			activity.finish();
			return;
		}
		intent.putExtra("pay_amount", amountText);
		if (TextUtils.isEmpty(intent.getStringExtra("sign_url"))) {
			intent.putExtra("is_sign_pay", "0");
		}else{
			intent.putExtra("is_sign_pay", "1");
		}
		// For ZFB_DAIKOU, without the package and without a signed account the pay is refused.
		// With the package, payStarted is set so that resumePay, on return, queries the sign
		// status. A signed account without the package goes on with payStarted unchanged.
		if (channelInfo.getPaymentType().equalsIgnoreCase("ZFB_DAIKOU")) {
			if (!PackageUtils.isPackageInstalled(activity, "com.eg.android.AlipayGphone")) {
				if(!PayUtils.isAliPaySigned(mIntent,activity)){
					ToastUtils.showWithGravity(activity, "您需要先安装支付宝钱包才能授权", Gravity.BOTTOM);
					ComponentHolder.INSTANCE.dismiss();
					activity.finish();
					return;
				}
			}else{
				setPayStarted(true);
			}
		}
		
		String pay_source_user = useUserSource ? "User" : "CP";
		EventReporter.report(activity, "360sdk_pay_open",
				EventReporter.buildParams(
						new String[]{
								"PaymentType",
								"PaymentResource"},
						new String[]{
								channelInfo.getPaymentType(),
								pay_source_user}));
        // Results come back through callback, which may set extraData and pendingPay on this
        // manager.
        PayProcessor.INSTANCE.process(activity, intent, channelInfo, callback);
	}
	/**
	 * Binds the expanded list. It reports every shown channel type and reuses ChannelItemListener,
	 * so a clicked position indexes into the list passed here, not channelList.
	 */
	private void bindChannelList(final PayCenterView payCenter, final Activity activity, final List list,final Intent intent) {
		if (payCenter == null || activity == null || list == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		final ListView channelListView = payCenter.getPayList();
		PayChannelAdapter channelAdapter = new PayChannelAdapter(activity, list);
		channelListView.setAdapter(channelAdapter);
		//上报支持的支付渠道
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			PayChannelInfo channelInfo = (PayChannelInfo) iterator.next();
			String paymentType = channelInfo.getPaymentType();
			EventReporter.report(
					activity,
					"360sdk_pay_channel_show",
					EventReporter
							.buildParams(new String[] { "PaymentType" },
									new String[] { paymentType }));
		}
		
		channelListView.setOnItemClickListener(new ChannelItemListener(this, activity, list, payCenter, intent));
	}

	private void showProductName(PayCenterView payCenter, Intent intent) {
		if (payCenter == null || intent == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		payCenter.getSubtitleView().setText("商品名称： " + intent.getStringExtra("product_name"));
	}
	/**
	 * Reads all order state from the intent before loadChannels, because the channel builder takes
	 * the installed-package flags, the three type flags, notSignPay and amountYuan. Example:
	 * amount "600" gives amountYuan 6.0 and amountText "600".
	 */
	private void init(PayCenterView payCenter, Activity activity,
			Intent intent) {
		mActivity = activity;
		mIntent = intent;
		functionCode = intent.getIntExtra("function_code",0);
		PayLog.log("PayCenterViewManager", "mFunctionCode="+functionCode);
		// The parameter is replaced, so the caller's null argument plays no part; only the field
		// keeps the new view.
		payCenter = new PayCenterView(activity, intent);
		payCenterView = payCenter;
		twiceConfirmZfb = PayUtils.isTwiceConfirmPackage(activity, "ZFB_DAIKOU");
        alipayInstalled = PackageUtils.isPackageInstalled(activity, "com.eg.android.AlipayGphone");
        weixinInstalled = PackageUtils.isPackageInstalled(activity, "com.tencent.mm");
        zfbDaikouEnabled = PackageUtils.isSameType(ChannelUtils.getPaymentType(activity, intent), "ZFB_DAIKOU");  //是否是支付宝代扣
        zfbEnabled = PackageUtils.isSameType(ChannelUtils.getPaymentType(activity, intent), "zfb");
        weixinWapEnabled = PackageUtils.isSameType(ChannelUtils.getPaymentType(activity, intent), "MOBILE_WEIXIN");
        amountYuan = Double.valueOf(intent.getStringExtra("amount")) / 100;// 元
        amountText = intent.getStringExtra("amount");//分
        if (TextUtils.isEmpty(intent.getStringExtra("sign_url"))) {
			notSignPay = true; 
		}else{
			notSignPay = false;
		}
        loadChannels(activity, intent);
	}
	/**
	 * 绑定支付通道栏，点击后展开全部可用通道
	 * @param payCenter2
	 * @param activity
	 * @param intent
	 */
	private void bindChannelBar(final PayCenterView payCenter2,final Activity activity, final Intent intent) {
		if (payCenter2 == null || activity == null || intent == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		final LinearLayout channelBar = payCenter2.getOtherPayLayout();
		PayLogHelper.logEvent("jw", "all size:"+availableChannels.size());
		// With 0 or 1 filtered channels there is nothing to expand to, so the bar is hidden; the
		// channel-show event is still reported.
		if(availableChannels.size() < 2){
			channelBar.setVisibility(View.GONE);
		}
		EventReporter.report(activity, "360sdk_pay_channel_show");
		channelBar.setOnClickListener(new OtherPayListener(this, activity, intent, payCenter2, channelBar));
	}

	private void showVersion(PayCenterView payCenter) {
		if (payCenter == null) {
			PayLog.log("PayCenterViewManager","空指针异常："+PayUtils.describeCallSite(3));
			return;
		}
		payCenter.getVersionText().setText("V" + "1001.0.5");
	}
	 
	 /**
	  * Starts function 2057 through startPluginWithOrientation with empty url, app_name and sms
	  * fields and this app's own package name for both package arguments.
	  */
	 final void sendSmsRequest(){
		 JSONObject sendSmsObject = new JSONObject();
			try {
				sendSmsObject.put("function_code", 2057);
				sendSmsObject.put("url", "");
				sendSmsObject.put("app_name", "");
				sendSmsObject.put("sms", "");
				startPluginWithOrientation(sendSmsObject.toString(), mActivity.getPackageName(), mActivity.getPackageName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }
	 
	/**
	 * Only request code 108 is handled, and a null result does nothing. The coupon id and amount
	 * go into mIntent so launchChannelPay sends them with the order, while the limit only rides on
	 * the SelectableItem. What 0 is the one value CouponChosenHandler acts on.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			
		case 108:
			if (data == null)
				return;
			couponId = data.getStringExtra("coupon_id");
			couponAmount = data.getStringExtra("coupon_amount");
			couponLimit = data.getStringExtra("coupon_limit");
			mIntent.putExtra("coupon_id", couponId);
			mIntent.putExtra("coupon_amount", couponAmount);
			
			SelectableItem item = new SelectableItem();
			item.setChannelTag(couponId);
			item.setChannelDesc(couponAmount);
			
			item.setChannelUrl(couponLimit);
			
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = item;
			if (handler!= null) {
				handler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * An empty package name returns without starting anything. The new Intent targets the same
	 * component as mIntent and carries only params and pkg_name.
	 */
	public void startPluginWithParams(String pkgName,String params){
		if(TextUtils.isEmpty(pkgName)){
			return;
		}
		Intent helper = new Intent();
		helper.putExtra("params", params);
		helper.putExtra("pkg_name", pkgName);
		helper.setComponent(mIntent.getComponent());
		mActivity.startActivity(helper);
	}
	
	/**
	 * Wraps paramString as an object with screen_orientation (true in landscape) and params; an
	 * empty paramString becomes an empty string instead of an object. appName is not read. On a
	 * JSONException the trace is printed and the partly filled object is still sent.
	 */
	public void startPluginWithOrientation(String paramString,String pkgName,String appName){

		JSONObject data = null;
		try {
			data = new JSONObject();
			Configuration conf = mActivity.getResources().getConfiguration();
			data.put("screen_orientation", conf.orientation == Configuration.ORIENTATION_LANDSCAPE);
			data.put("params", TextUtils.isEmpty(paramString) ? "" : new JSONObject(paramString));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any failure to start the activity is printed and swallowed.
		try {
			startPluginWithParams(pkgName, data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	
	}
	
	public void setPayStarted(boolean started){
		payStarted = started;
	}
	public boolean isPayStarted(){
		return payStarted;
	}

	public PayCenterView getPayCenterView() {
		return payCenterView;
	}

	/**
	 * Two independent checks run on each resume. The sign-status query needs both pendingPay, set
	 * by onSigning, and payStarted; if payStarted is false, pendingPay stays set for a later
	 * resume. After the query, setPayStarted(!paySigned) clears payStarted, since paySigned was
	 * true.
	 */
	public void resumePay() {
		if (payCenterView==null || mActivity==null || selectedChannel==null || mIntent==null) {
			return;
		}
		if (pendingPay) {
			boolean paySigned = isPayStarted();
			if (paySigned) {
				if (ComponentHolder.INSTANCE.isShowing()) {
					ComponentHolder.INSTANCE.dismiss();
				}
				PayUtils.querySignStatus(selectedChannel, payCenterView, mActivity, pendingPay, extraData, mIntent);
				setPayStarted(!paySigned);
				pendingPay = false;
			}
		}
		//微信 WAP 支付返回后查询支付结果
		if (PrefUtil.getBoolean(mActivity, "weixin_wap_pay")) {
			// Clearing the flag before the query keeps a later resume from querying the same WAP
			// payment again.
			PrefUtil.putBoolean(mActivity, "weixin_wap_pay", false);
			PayUtils.queryPayResult(selectedChannel, payCenterView, mActivity,extraData,mIntent);
		}
		
	}

	/**
	 * Only reports events; it closes nothing, so handling the back press itself is left to the
	 * caller.
	 */
	public void handleBackPressed() {
		if (selectedChannel!=null&&mActivity!=null) {
			if (twiceConfirmZfb) {
				if (selectedChannel.getPaymentType().equalsIgnoreCase("ZFB_DAIKOU") && 
						PayUtils.hasQihooUserId(mIntent) && PayUtils.isAliPaySigned(mIntent,mActivity)) {
					EventReporter.report(mActivity, "360sdk_pay_twice_confirm_back_pressed");
				}
			}
			if (payCenterShown) {
				EventReporter.report(mActivity, "360sdk_pay_click_pay_center_back_pressed");
			}
		}
	}
	
	/**
	 * After this, the null checks in resumePay and handleBackPressed make them return at once.
	 * Listeners built earlier keep their own activity and view references.
	 */
	public void release(){
		 if (payCenterView!=null) {
			 payCenterView.removeAllViews();
		}
		 payCenterView = null;
		 channelList = null;
		 availableChannels = null;
		 mActivity = null;
		 mIntent = null;
		 selectedChannel = null;
		 amountText = null;
	}
	
	/**
	 * The pay manager entry is hidden when hasQihooUserId is false for the intent.
	 */
	private void bindClickListeners(final PayCenterView payCenter, final Activity activity, final Intent intent){
		if (payCenter == null) {
			return;
		}
		payCenter.getBackContainer().setOnClickListener(new PopupToggleListener(this, payCenter, activity));
		//1.支付宝管理，仅登录后可用
		if (!PayUtils.hasQihooUserId(intent)) {
			payCenter.getPayManagerItem().setVisibility(View.GONE);
		}else{
			payCenter.getPayManagerItem().setOnClickListener(new PopupEntryListener(this, payCenter, activity, 2094, "360sdk_pay_info_manage_alipay"));
		}
		payCenter.getTransactionItem().setOnClickListener(new PopupEntryListener(this, payCenter, activity, 2093, "360sdk_pay_info_manage_record"));
		payCenter.getServiceItem().setOnClickListener(new PopupEntryListener(this, payCenter, activity, 2057, "360sdk_pay_info_manage_cs"));
	}

	/**
	 * Toggles the popup whose entries bindClickListeners wires, and reports the open.
	 */
	static class PopupToggleListener
	  implements View.OnClickListener
	{
	  final PayCenterViewManager manager;
	  final PayCenterView payCenterView;
	  final Activity activity;

	  PopupToggleListener(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.payCenterView = paramPayCenterView;
	    this.activity = paramActivity;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    this.payCenterView.togglePopup(this.payCenterView.getBackIcon());
	    EventReporter.report(this.activity, "360sdk_pay_info_manage");
	  }
	}

	/**
	 * Expands the chooser: it rebuilds the channels, rebinds the list with the filtered set and
	 * hides the bar, which backBtnLayout holds. Because loadChannels runs, selectedChannel resets
	 * to the first full-list entry until an item is clicked.
	 */
	static class OtherPayListener
	  implements View.OnClickListener
	{
	  final PayCenterViewManager manager;
	  final Activity activity;
	  final Intent intent;
	  final PayCenterView payCenterView;
	  final LinearLayout backBtnLayout;

	  OtherPayListener(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, Intent paramIntent, PayCenterView paramPayCenterView, LinearLayout paramLinearLayout)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.activity = paramActivity;
	    this.intent = paramIntent;
	    this.payCenterView = paramPayCenterView;
	    this.backBtnLayout = paramLinearLayout;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    this.manager.loadChannels(this.activity, this.intent);
	    this.manager.bindChannelList(this.payCenterView, this.activity, this.manager.availableChannels, this.intent);
	    this.backBtnLayout.setVisibility(8);
	    EventReporter.report(this.activity, "360sdk_pay_click_orther_payment");
	  }
	}

	/**
	 * Channel list item handler, for the first list and the expanded one.
	 */
	static class ChannelItemListener
	  implements AdapterView.OnItemClickListener
	{
	  final PayCenterViewManager manager;
	  final Activity activity;
	  final List channelList;
	  final PayCenterView payCenterView;
	  final Intent intent;

	  ChannelItemListener(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, List paramList, PayCenterView paramPayCenterView, Intent paramIntent)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.activity = paramActivity;
	    this.channelList = paramList;
	    this.payCenterView = paramPayCenterView;
	    this.intent = paramIntent;
	  }

	  @Override
	  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	  {
	    // Offline, the click is dropped with a toast and selectedChannel is left unchanged.
	    if (!PayUtils.isNetworkAvailable(this.activity))
	    {
	      ToastUtils.show(this.activity, "网络环境不通，请检查后重试");
	      return;
	    }
	    // The shared selectedChannel set here is what later close, back and resume handling read.
	    this.manager.selectedChannel = ((PayChannelInfo)this.channelList.get(paramInt));
	    if ((this.manager.twiceConfirmZfb) && (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU")) && (PayUtils.hasQihooUserId(this.manager.mIntent)) && (PayUtils.isAliPaySigned(this.manager.mIntent, this.manager.mActivity)))
	      EventReporter.report(this.activity, "360sdk_pay_twice_confirm_click");
	    if (this.manager.payCenterShown)
	    {
	      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU"))
	        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_ali_dai_kou");
	      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("zfb"))
	        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_ali");
	      if (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("MOBILE_WEIXIN"))
	        EventReporter.report(this.activity, "360sdk_pay_click_pay_center_weixin");
	    }
	    // Marks the pay as user-chosen for the PaymentResource field; it stays true for any later
	    // payment by this manager.
	    this.manager.useUserSource = true;
	    this.manager.launchChannelPay(this.payCenterView, this.activity, this.intent, this.manager.selectedChannel);
	  }
	}

	/**
	 * Popup entry handler. The popup is dismissed even when offline. Otherwise the entry's function
	 * is started (2057, the customer service, through sendSmsRequest) and the click is reported.
	 */
	static class PopupEntryListener
	  implements View.OnClickListener
	{
	  final PayCenterViewManager manager;
	  final PayCenterView payCenterView;
	  final Activity activity;
	  final int functionCode;
	  final String event;

	  PopupEntryListener(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity, int functionCode, String event)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.payCenterView = paramPayCenterView;
	    this.activity = paramActivity;
	    this.functionCode = functionCode;
	    this.event = event;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    this.payCenterView.dismissPopup();
	    if (!PayUtils.isNetworkAvailable(this.activity))
	    {
	      ToastUtils.show(this.activity, "网络环境不通，请检查后重试");
	      return;
	    }
	    if (this.functionCode == 2057)
	      this.manager.sendSmsRequest();
	    else
	      this.manager.startWithFunctionCode(this.functionCode);
	    EventReporter.report(this.activity, this.event);
	  }
	}

	/**
	 * Coupon listener that only acts on an empty list: it then hides the shared component and
	 * starts the channel payment. Otherwise the coupon chooser is open and CouponChosenHandler
	 * starts it.
	 */
	static class NoCouponPayData
	  implements PayData
	{
	  final PayCenterViewManager manager;
	  final PayCenterView payCenterView;
	  final Activity activity;
	  final PayChannelInfo channel;

	  NoCouponPayData(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity, PayChannelInfo paramPayChannelInfo)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.payCenterView = paramPayCenterView;
	    this.activity = paramActivity;
	    this.channel = paramPayChannelInfo;
	  }

	  @Override
	  public void onDataLoaded(List paramList)
	  {
	    int i = paramList.size();
	    if (i == 0)
	    {
	      ComponentHolder.INSTANCE.hide();
	      // mIntent is read at call time, so the extras launchChannelPay writes land on the
	      // manager's current intent.
	      this.manager.launchChannelPay(this.payCenterView, this.activity, this.manager.mIntent, this.channel);
	    }
	  }
	}

	/**
	 * Handler that starts the channel payment, with the coupon handleActivityResult put into
	 * mIntent, only for what == 0 and ignores other messages. manager.mIntent is read when the
	 * message arrives, not when the handler is built.
	 */
	static class CouponChosenHandler extends Handler
	{
	  final PayCenterViewManager manager;
	  final PayCenterView payCenterView;
	  final Activity activity;
	  final PayChannelInfo channel;

	  CouponChosenHandler(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity, PayChannelInfo paramPayChannelInfo)
	  {
	    // The no-argument Handler constructor binds to the looper of the thread that builds it,
	    // the one running startChannelPay.
	    super();
	    this.manager = paramPayCenterViewManager;
	    this.payCenterView = paramPayCenterView;
	    this.activity = paramActivity;
	    this.channel = paramPayChannelInfo;
	  }

	  @Override
	  public void handleMessage(Message paramMessage)
	  {
	    if (paramMessage.what == 0)
	      this.manager.launchChannelPay(this.payCenterView, this.activity, this.manager.mIntent, this.channel);
	  }
	}

	/**
	 * Pay callback for one channel. Every path that reports an outcome first stores its first string
	 * in manager.extraData; resumePay reads it after a withholding sign or a Weixin WAP page.
	 */
	static class ChannelPayCallback extends PayCallback
	{
	  final PayCenterViewManager manager;
	  final Activity activity;
	  final PayChannelInfo channel;
	  final PayCenterView payCenterView;
	  final Intent intent;

	  ChannelPayCallback(PayCenterViewManager paramPayCenterViewManager, Activity paramActivity, PayChannelInfo paramPayChannelInfo, PayCenterView paramPayCenterView, Intent paramIntent)
	  {
	    super();
	    this.manager = paramPayCenterViewManager;
	    this.activity = paramActivity;
	    this.channel = paramPayChannelInfo;
	    this.payCenterView = paramPayCenterView;
	    this.intent = paramIntent;
	  }

	  @Override
	  public void onWapPayStarted(String paramString)
	  {
	    // The order id is kept in extraData before the shared component is hidden.
	    this.manager.extraData = paramString;
	    ComponentHolder.INSTANCE.hide();
	  }

	  /**
	   * True hides the shared component and false shows paramString2 in it. pendingPay makes the
	   * next resumePay query the sign status, provided payStarted is also set.
	   */
	  @Override
	  public void onSigning(String paramString1, boolean paramBoolean, String paramString2)
	  {
	    PayLogHelper.logEvent("jw", "daikou msg:" + paramString2);
	    if (paramBoolean)
	      ComponentHolder.INSTANCE.hide();
	    else
	      ComponentHolder.INSTANCE.show(this.activity, paramString2);
	    this.manager.extraData = paramString1;
	    this.manager.pendingPay = true;
	  }

	  /**
	   * Same show-or-hide rule as onSigning, but nothing is stored on the manager.
	   */
	  @Override
	  public void onPayStarted(boolean paramBoolean, String paramString)
	  {
	    PayLogHelper.logEvent("jw", "onPay msg:" + paramString);
	    if (paramBoolean)
	    {
	      ComponentHolder.INSTANCE.hide();
	      return;
	    }
	    ComponentHolder.INSTANCE.show(this.activity, paramString);
	  }

	  /**
	   * ONGOING starts a result query instead of final handling; every other code goes to
	   * PayUtils.handlePayResult with all four values.
	   */
	  @Override
	  public void onPayResult(PayResultCode paramPayResultCode, String paramString1, String paramString2, int paramInt)
	  {
	    PayLogHelper.logEvent("jw", "onPostPay:" + paramString2);
	    this.manager.extraData = paramString1;
	    if (PayResultCode.ONGOING == paramPayResultCode)
	    {
	      PayUtils.queryPayResult(this.channel, this.payCenterView, this.activity, paramString1, this.intent);
	      return;
	    }
	    PayUtils.handlePayResult(this.channel, this.payCenterView, this.activity, this.intent, paramPayResultCode, paramString1, paramString2, paramInt);
	  }
	}

	/**
	 * Shows the exit confirmation with code -1, then reports. It reads manager.selectedChannel and
	 * mIntent at click time, so it sees any channel chosen after binding.
	 */
	static class CloseListener
	  implements View.OnClickListener
	{
	  final PayCenterViewManager manager;
	  final PayCenterView payCenterView;
	  final Activity activity;

	  CloseListener(PayCenterViewManager paramPayCenterViewManager, PayCenterView paramPayCenterView, Activity paramActivity)
	  {
	    this.manager = paramPayCenterViewManager;
	    this.payCenterView = paramPayCenterView;
	    this.activity = paramActivity;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    PayUtils.showExitConfirm(this.payCenterView, this.activity, -1);
	    if ((this.manager.twiceConfirmZfb) && (this.manager.selectedChannel.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU")) && (PayUtils.hasQihooUserId(this.manager.mIntent)) && (PayUtils.isAliPaySigned(this.manager.mIntent, this.activity)))
	      EventReporter.report(this.activity, "360sdk_pay_twice_confirm_close");
	    if (this.manager.payCenterShown)
	      EventReporter.report(this.manager.mActivity, "360sdk_pay_click_pay_center_close");
	  }
	}
}
