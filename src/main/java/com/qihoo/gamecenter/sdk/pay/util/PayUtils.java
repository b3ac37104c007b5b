/*
 * Payment-flow helpers for screens run by a CallbackActivity. They turn query and server outcomes
 * into a result string sent through execCallback, show modal PayDialog prompts, and finish the
 * activity. The call chain querySignStatus, then queryPayResult, then handlePayResult carries an
 * order id from a sign-status check to a polled order status, and from there to a success toast or
 * a result dialog. Shared state lives outside the class: the ComponentHolder.INSTANCE progress
 * indicator (shown before each query and dismissed before the outcome is shown), per-user flags in
 * PrefUtil, and the pay type and error reason in ConfigCache.
 */
package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.pay.DispatcherPay;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.bank.BankCardManager;
import com.qihoo.gamecenter.sdk.pay.bank.BankCardManager.QueryCallback;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.data.PayData;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponTask.CouponResult;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryTask.PayResult;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask.SignResult;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class PayUtils {
	private static final String TAG = "PayUtils";

	public static final String describeCallSite(int depth) {
		String location = "";
		if (depth < 0) {
			return location;
		}
		try {
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			StackTraceElement element = stack[1];
			return element.getFileName() + ": Line " + (element.getLineNumber() - depth);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			//ignored.
		}
		return location;
	}

	/**
	 * Removes, in place, every channel whose payment type equals type ignoring case. Iterator.remove avoids
	 * ConcurrentModificationException, and the same list object is returned.
	 */
	public final static ArrayList removeByPayType (ArrayList list, String type) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			if (((PayChannelInfo) iterator.next()).getPaymentType().equalsIgnoreCase(type)) {
				iterator.remove();
				continue;
			}
		}
		return list;
	}

	/**
	 * Fallback used when a dialog could not be shown. It delivers the result for errType, finishes
	 * the activity unless it is already finishing, and resets DispatcherPay, so the caller still
	 * gets a result without any user action.
	 */
	private static final void finishWithCallback(Activity activity, int errType) {
		((CallbackActivity)activity).execCallback(PackageUtils.buildResult(errType));
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
		DispatcherPay.reset();
	}

	/**
	 * Runs a CouponTask. When the result has at least one coupon, it hides the progress indicator
	 * and opens the coupon chooser. Otherwise it passes the list, possibly empty, to
	 * payData.onDataLoaded.
	 */
	public static void queryCoupons(final Activity activity,
			final Intent intent, final PayData payData) {
		CouponTask task = new CouponTask(activity,
				new HttpTaskListener<CouponResult>() {
					@Override
					public void onResult(int arg0, String arg1, CouponResult result) {
						// Starts as an empty list, so a null result reaches onDataLoaded as zero
						// coupons rather than as null.
						ArrayList couponList = new ArrayList();
						if (result != null) {
							couponList = result.getCoupons();
							PayLog.d(TAG, "QueryCouponTask get couponList.size:"
											+ couponList.size());
						}
						if (couponList.size() >= 1) {
							ComponentHolder.INSTANCE.dismiss();

							// Only the first coupon is used: its tag, description and url become
							// the coupon id, amount and limit extras.
							String couponId = ((SelectableItem) couponList
									.get(0)).getChannelTag();
							String couponAmount = ((SelectableItem) couponList
									.get(0)).getChannelDesc();
							String couponLimit = ((SelectableItem) couponList
									.get(0)).getChannelUrl();

							intent.putExtra("coupon_id", couponId);
							intent.putExtra("coupon_amount", couponAmount);
							intent.putExtra("coupon_limit", couponLimit);

							// pay_amount copies the amount extra, or is an empty string when that
							// extra is missing, so the chooser always finds the key.
							String amount = intent.getStringExtra("amount");
							if (!TextUtils.isEmpty(amount)) {
								intent.putExtra("pay_amount", amount);
							} else {
								intent.putExtra("pay_amount", "");
							}
							PackageUtils.openCouponChooser(activity, intent);

							EventReporter.report(activity, "360sdk_pay_show_coupon");
						} else {
							payData.onDataLoaded(couponList);
						}
					}
				});

		// The task reads its parameters by position: app key, channel id, then the fixed values
		// "1", "1" and "0".
		String productId = AppInfo.getAppKey();
		String channelId = AppInfo.getChannelId();
		String goodsCategory = "1";
		String operator = "1";
		String business = "0";
		task.execute(new String[] { productId, channelId, goodsCategory,
				operator, business });
	}

	/**
	 * 显示退出/返回重新登录对话框
	 */
	public static final void showExitOrReloginDialog(final Activity activity,
			final boolean isExitPayment, final int code,
			final boolean callbackByResult) {

		// isExitPayment picks the layout. True gives an exit button plus a continue button; false
		// gives a single confirm button for an expired login.
		String msg = isExitPayment ? "您确定退出支付吗？" : "登录已失效,请重新登录";
		String submitText = isExitPayment ? "退出" : "确定";
		
		final PayDialog confirm = new PayDialog(activity);
		confirm.setMode(0);
		if (isExitPayment) {
			confirm.setNegativeButton(submitText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CallbackActivity)activity).execCallback(PackageUtils.buildResult(code));
						activity.finish();
					}
				}, new int [] {
					-1073741741,
					-1073741740 });
			confirm.setPositiveButton("继续支付", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirm.dismiss();
					}
				}, 
				-1073741739, 
				-1073741738);
		} else {
			confirm.setPositiveButton(submitText, new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						CallbackActivity callbackActivity = (CallbackActivity)activity;
						// callbackByResult only decides whether the code is delivered; the
						// activity finishes either way.
						if (callbackByResult) {
							callbackActivity.execCallback(PackageUtils.buildResult(code));
						}
						activity.finish();
					}
				}, -1073741658, 
				-1073741656);
		}	
		// With cancel and outside touch both off, the buttons are the only way to close the
		// dialog.
		confirm.setCancelable(false);
		confirm.setCanceledOnTouchOutside(false);
		TextView text = confirm.createMessageView(msg, Gravity.CENTER);
		confirm.setBody(text, DisplayUtil.dipToPx(activity, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
		confirm.setBackgroundResource(-1073741694);
		confirm.setCloseButtonVisible(false);
		confirm.show();
		// When confirm.isShowFailed() is true after show(), the activity is finished with this code at once
		// instead of waiting for a button.
		if (confirm.isShowFailed()) {
			PayUtils.finishWithCallback(activity, code);
		}
	}

	public static final void savePayType(Context context, String payChannelType) {
		ConfigCache.savePayType(context, payChannelType);
	}

	/**
	 * Routes a payment outcome. An empty requestId or any null argument is handled as a failure.
	 * ONGOING or SUCCESS with a requestId comes next, and anything else is a failure. The failure
	 * and ongoing paths show a result dialog whose button delivers 1 or -2. Success reports an
	 * event, stores the payment type, shows a toast, delivers 0 and finishes at once.
	 */
	public static final void handlePayResult(final PayChannelInfo payChannelInfo,
			final PayCenterView payCenterView, final Activity activity,
			final Intent intent, PayResultCode payResultCode, 
			String requestId, String errorMsg, int errorCode) {
		PayLog.d(TAG, "handlePayResponse --> Result=> ", payResultCode, " | ", requestId, " | ", errorMsg);

		// An errorCode of Integer.MAX_VALUE adds no prefix; otherwise, for example, 5 puts "[5]"
		// in front of the message text.
		String resultCodeTag = PayUtils.formatCode(errorCode);

		if (TextUtils.isEmpty(requestId) || payChannelInfo == null
				|| payCenterView == null || activity == null || intent == null) {
			ComponentHolder.INSTANCE.dismiss();
			String errText = resultCodeTag + "支付失败，请您重新下单";
			// The failure event carries the last reason stored through saveErrorReason.
			String errReason = getErrorReason(activity);
			EventReporter.report(activity, "360sdk_pay_fail", EventReporter.buildParams(new String[] { "reason" }, new String[] { errReason }));
			// getRequestCode's value goes to the dialog's setMode: 0xff02 in landscape, 0xff01
			// otherwise.
			PayUtils.showPayResultDialog(payCenterView, activity, errText, getRequestCode(intent), 1, "支付失败");
		} else if ((PayResultCode.ONGOING == payResultCode)&& (!TextUtils.isEmpty(requestId))) {
			ComponentHolder.INSTANCE.dismiss();
			// A message from the server takes the place of the default text.
			String text = TextUtils.isEmpty(errorMsg) ? resultCodeTag + "订单已提交，请稍后查询充值记录结果！" : errorMsg;
			PayUtils.showPayResultDialog(payCenterView, activity, text, getRequestCode(intent), -2, "支付进行中");
		} else if ((PayResultCode.SUCCESS == payResultCode)
				&& (!TextUtils.isEmpty(requestId))) {
			EventReporter.report(activity, "360sdk_pay_success",
					EventReporter.buildParams(new String[] { "PaymentType" }, new String[] { payChannelInfo.getPaymentType() }));
			ComponentHolder.INSTANCE.dismiss();
			// Stored so that getPayType can later return the channel of the last successful
			// payment.
			PayUtils.savePayType(activity, payChannelInfo.getPaymentType());
			
			ToastUtils.show(activity, "支付成功");
			((CallbackActivity)activity).execCallback(PackageUtils.buildResult(0));
			payCenterView.removeAllViews();
			activity.finish();
		} else {
			if ((payResultCode == PayResultCode.ONGOING) || (payResultCode == PayResultCode.SUCCESS)) {
				//should never go here.
				return;
			}
			
			ComponentHolder.INSTANCE.dismiss();
			
			String errMsg = TextUtils.isEmpty(errorMsg) ? resultCodeTag + "支付失败，请您重新下单" : errorMsg;
			EventReporter.report(activity, "360sdk_pay_fail",
					EventReporter.buildParams(new String[] { "reason" }, new String[] { getErrorReason(activity) }));
			PayUtils.showPayResultDialog(payCenterView, activity, errMsg,
					getRequestCode(intent), 1, "支付失败");
		}
	}

	/**
	 * Shows a progress indicator and asks BankCardManager for the order status. The callback maps
	 * resultCode 0 to SUCCESS, 1 to FAILURE and 2 to ONGOING; any other value stays LOCERROR. It
	 * then hands off to handlePayResult with orderId as the requestId.
	 */
	public static final void queryPayResult(final PayChannelInfo payChannelInfo,
			final PayCenterView payCenterView, final Activity activity,
			final String orderId, final Intent intent) {
		ComponentHolder.INSTANCE.show(activity, "正在查询支付结果...");
		BankCardManager.queryOrder(activity, AppInfo.getAppKey(), orderId,
			intent.getStringExtra("access_token"),
			new QueryCallback() {   
                @Override
                public void onResult(int resultCode, String resultMsg, PayResult result) {
	            	PayResultCode payResultCode = PayResultCode.LOCERROR;
					if (resultCode == 1) {
						payResultCode = PayResultCode.FAILURE;
					} else {
						if (resultCode == 0) {
							 payResultCode = PayResultCode.SUCCESS;
						} else {
							if (resultCode == 2) {
								payResultCode = PayResultCode.ONGOING;
							}
						}
					}
					PayLog.d(TAG, "轮询结果resultCode=" + resultCode);
					PayLog.d(TAG, "轮询结果resultMsg=" + resultMsg);
					PayLog.d(TAG, "轮询结果result=" + result);
					// A null result gives errorCode 0, so any default message handlePayResult
					// builds starts with "[0]".
					int errorCode = (result == null)?0:result.getErrorCode();
					PayLog.d(TAG, "轮询结果errorCode=" + errorCode);
					handlePayResult(payChannelInfo, payCenterView, activity, intent,
							payResultCode, orderId, resultMsg, errorCode);
				}
            });
	}

	/**
	 * Does nothing when signed is false. Otherwise it shows a progress indicator, runs
	 * SignStatusTask with the app key, and dismisses the indicator in the callback. A null
	 * signResult ends the flow with nothing further shown.
	 */
	public static final void querySignStatus(final PayChannelInfo payChannelInfo,
			final PayCenterView payCenterView, final Activity activity, boolean signed,
			final String orderId, final Intent intent) {
		payChannelInfo.getPaymentType();
		if (signed) {
			ComponentHolder.INSTANCE.show(activity, "正在查询签约状态...");
			SignStatusTask task = new SignStatusTask(activity,
					new HttpTaskListener<SignResult>() {
						public void onResult(int resultCode, String resultMsg, SignResult signResult) {
							ComponentHolder.INSTANCE.dismiss();
							if (signResult != null) {
								if (signResult.getResultCode() == 0) {
									// Outcome rules when the code is 0: an error text and no account means
									// failure; no error text and an account stores the signed flags and
									// then polls the pay result; both empty or both set does
									// nothing further.
									if ((!TextUtils.isEmpty(signResult.getErrorMsg()))
											&& (TextUtils.isEmpty(signResult.getSignAccountId()))) {
										PayUtils.handlePayResult(payChannelInfo, payCenterView, activity, intent,						
												PayResultCode.FAILURE, orderId, "支付失败，请重新下单。", 0);;
									} else {
										if ((TextUtils.isEmpty(signResult.getErrorMsg()))
												&& (!TextUtils.isEmpty(signResult.getSignAccountId()))) {
											// Both keys end with the qihoo_user_id extra, so the
											// signed flag and the unbind status are kept per user.
											PrefUtil.putBoolean(activity,
													"IsSignAliPayDaiKou"+ intent.getStringExtra("qihoo_user_id"),
													true);
											PrefUtil.putBoolean(activity,
													"UnBindAliPayDaiKouStatusFor"+ intent.getStringExtra("qihoo_user_id"),
													false);
											PayUtils.queryPayResult(payChannelInfo, payCenterView, activity, orderId, intent);
										}
									}
								} else {
									// A nonzero code skips the error/account checks and polls the pay
									// result directly.
									PayUtils.queryPayResult(payChannelInfo, payCenterView, activity, orderId, intent);
								}
							}
						};
					});		
			String productId = AppInfo.getAppKey();
			task.execute(new String[] { productId});
		}
	}

	/**
	 * Same two-button layout as the exit case of showExitOrReloginDialog. Exiting also clears
	 * payCenterView, when it is non-null, before delivering code and finishing.
	 */
	public static final void showExitConfirm(final PayCenterView payCenterView, 
			final Activity activity, final int code) {
		PayDialog confirm = new PayDialog(activity);
		confirm.setMode(0);
		confirm.setNegativeButton("确认退出", 
				new View.OnClickListener() {
					public void onClick(View v) {
						if (payCenterView != null) {
							payCenterView.removeAllViews();
						}
						((CallbackActivity)activity).execCallback(PackageUtils.buildResult(code));
						activity.finish();	
					}
				}, 
				new int []{
					-1073741741,
					-1073741740 
				});
		
		confirm.setPositiveButton("继续支付", 
				new View.OnClickListener() {
						public void onClick(View v) {
							PayDialog dialog = confirm;
							dialog.dismiss();
						}
				},
				-1073741739, 
				-1073741738);

		confirm.setCancelable(false);
		confirm.setCanceledOnTouchOutside(false);

		String text = "交易尚未完成，您确认要结束支付？";
		TextView content = confirm.createMessageView(text, Gravity.CENTER);
		confirm.setBody(content, DisplayUtil.dipToPx(activity, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
		confirm.setBackgroundResource(-1073741694);
		confirm.setCloseButtonVisible(false);

		confirm.show();
		if (confirm.isShowFailed()) {
			PayUtils.finishWithCallback(activity, code);
		}
	}

	/**
	 * Single-button dialog with a title; callers pass the request code as width, and it goes to
	 * setMode. Pressing the button delivers resultCode, clears payCenterView and finishes. If the
	 * dialog fails to show, the same code is delivered through finishWithCallback.
	 */
	public static final void showPayResultDialog(final PayCenterView payCenterView,
			final Activity activity, String msg, int width, final int resultCode, String title) {
		final PayDialog confirm = new PayDialog(activity);
		confirm.setMode(width);
		confirm.setTitle(title);
		confirm.setPositiveButton("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CallbackActivity)activity).execCallback(PackageUtils.buildResult(resultCode));
						payCenterView.removeAllViews();
						activity.finish();
					}
				}, -1073741658, -1073741656);
		confirm.setCancelable(false);
		confirm.setCanceledOnTouchOutside(false);
		confirm.setBackgroundResource(-1073741694);
		TextView content = confirm.createMessageView(msg, Gravity.CENTER);
		confirm.setBody(content, DisplayUtil.dipToPx(activity, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
		confirm.show();
		if (confirm.isShowFailed()) {
			PayUtils.finishWithCallback(activity, resultCode);			
		}
	}

	/**
	 * Reads a JSON array of package names from the Pay_config preferences, defaulting to "[]".
	 * Returns true if any entry equals packageName ignoring case; the loop keeps scanning after a
	 * match. Malformed JSON is caught and gives false.
	 */
	public static final boolean isTwiceConfirmPackage(Activity activity, String packageName) {
		boolean twiceConfirm = false;
		String twice_confirm_array = "[]";
		try {
			twice_confirm_array = PrefUtil.getString(activity, "twice_confirm_array", "[]","Pay_config");
			JSONArray obj = new JSONArray(twice_confirm_array);
			int length = obj.length();
			for (int i = 0; i < length; i++) {
				if (((String) obj.get(i)).equalsIgnoreCase(packageName)) {
					twiceConfirm = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return twiceConfirm;
	}

	public static final boolean isWeixinInstalled(Context context) {
		String wechatPackageName = "com.tencent.mm";
		return PackageUtils.isPackageInstalled(context, wechatPackageName);
	}

	public static final boolean hasQihooUserId (Intent intent) {
		return PackageUtils.hasStringExtra(intent, "qihoo_user_id");
	}

	/**
	 * In both branches the answer comes from the flag keyed with LoginInfo's user id; it is false
	 * when nothing was stored.
	 */
	public static final boolean isAliPaySigned(Intent intent, Context context) {
		if (hasQihooUserId(intent)) {
			return PrefUtil.getBoolean(context,
					"IsSignAliPayDaiKou"+LoginInfo.getUserId(), false);
		}
		return PrefUtil.getBoolean(context,
				"IsSignAliPayDaiKou"+LoginInfo.getUserId(), false);
	}

	/**
	 * Parses value as a double and tests whether it divides by 100. "300" gives true, while "250"
	 * and "100.5" give false. An empty or null value gives false; a non-numeric value throws
	 * NumberFormatException.
	 */
	public static boolean isWholeHundred(String value) {
		if (!TextUtils.isEmpty(value)) {
			double amount = Double.valueOf(value).doubleValue();
			return amount % 100 == 0;
		}
		return false;
	}

	private static final String formatCode(int code) {
		return code != (Integer.MAX_VALUE)?"["+code+"]" : "";
	}

	/**
	 * The stored reason is what handlePayResult later attaches to its failure events through
	 * getErrorReason.
	 */
	public static final void saveErrorReason(Context context, String msg) {
		ConfigCache.saveErrorReason(context, msg);
	}

	public static final boolean isAlipayInstalled(Context context) {
		String alipayPackageName = "com.eg.android.AlipayGphone";
		return PackageUtils.isPackageInstalled(context, alipayPackageName);
	}

	/**
	 * A missing extra counts as landscape, because the default is true.
	 */
	public static final boolean isLandscape(Intent intent) {
		return intent.getBooleanExtra("screen_orientation", true);
	}

	/**
	 * Returns what savePayType stored; handlePayResult writes it on each successful payment.
	 */
	public static final String getPayType(Context context) {
		return ConfigCache.getPayType(context);
	}

	/**
	 * The address depends only on whether the intent has a qihoo_user_id extra.
	 */
	public static final String getHistoryUrl(Intent intent) {
		String url;
		if (PayUtils.hasQihooUserId(intent)) {
			url = "https://games.example/page/history_list_v2";
		} else {
			url = "https://games.example/page/history_list_nl.json";
		}
		return url;
	}

	/**
	 * Landscape maps to 0xff02 and portrait to 0xff01; the value is used as the result dialog's
	 * mode.
	 */
	private static int getRequestCode(Intent intent) {
		return PayUtils.isLandscape(intent) ? 0xff02 : 0xff01;
	}

	/**
	 * Returns true as soon as any network is connected or connecting. A null manager, a null array
	 * or any thrown error gives false.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		try {
			// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
			if (manager == null) {
				return false;
			}
			NetworkInfo netInfo[] = manager.getAllNetworkInfo();
			if (netInfo == null) {
				return false;
			}
			for (NetworkInfo info: netInfo) {
				if (info.isConnectedOrConnecting()) {
					return true;
				}
			}
			return false;
		} catch (Throwable t) {
			//ignored
		}
		return false;
	}

	public static final String getErrorReason(Context context) {
		return ConfigCache.getErrorReason(context);
	}

	public static final boolean isAppInstalled(Context context, String packageName) {
		return PackageUtils.isPackageInstalled(context, packageName);
	}

	/** The pay result the game's callback reads, for resultCode. */
	public static final String buildResultJson(int resultCode) {
		return PackageUtils.buildResult(resultCode);
	}
}
