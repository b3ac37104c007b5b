/*
 * Drives the recharge screen from launch to the payment view. On create it initializes
 * ParamEncoder, reports the amount, then checks the function code and amount. A valid request
 * shows loading and, when the intent carries a Qihoo user id, first queries the Alipay sign status
 * and writes the result into the intent and per-user preferences. It then fetches and saves pay
 * channels, and only afterwards builds the PayCenterViewManager, once the saved channels pass the
 * function-code check. Result, back, resume and destroy events reach that manager once it exists,
 * and each failure path shows a toast and finishes the activity.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.report.ErrorMessageUtils;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.task.JsonResultCallback;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.task.GetPayTypeTask;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask.Result;
import com.qihoo.gamecenter.sdk.pay.util.ChannelUtils;
import com.qihoo.gamecenter.sdk.pay.util.ParamEncoder;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.PayCenterViewManager;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 充值页面总控类：包含三个部分</p>
 * <ul>
 * <li>生命周期回调接口，如：{@link #onDestroyControl()}</li>
 * <li>内部事务处理接口，如：{@link #dispatchFunction()}</li>
 * <li>自定义事件处理接口，如：{@link #onBackPressedControl()}</li>
 * </ul>
 */
public class PayControl extends BaseActivityControl {

	Activity activity;
	Intent intent;
	/**
	 * Read once from the function_code extra, defaulting to 0, which dispatchFunction rejects as
	 * an illegal operation.
	 */
	private int functionCode;

	private boolean payViewShown;
	/**
	 * payView and payCenterView stay null until showPayView succeeds; the lifecycle handlers check
	 * for null before using them.
	 */
	private PayCenterViewManager payView;
	private PayCenterView payCenterView;

	/**
	 * 构造方法
	 * 
	 * @param caller
	 *            activity实例，{@link #activity}
	 * @param intent
	 *            构造参数，{@link #intent}
	 */
	public PayControl(ActivityHost caller, Intent intent) {
		super(caller);
		this.intent = intent;
		// The intent must be non-null here, since its extra is read in the constructor.
		this.functionCode = this.intent.getIntExtra("function_code", 0);

		this.activity = (Activity) caller;
	}

	/**
	 * 启动支付流程。
	 * 
	 * @param amount
	 *            金额
	 */
	private void startPayFlow(long amount) {
		// 检测网络连接
		if (!PayUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, "网络环境不通");
			activity.finish();
			return;
		}
		// Loading stays up until either the sign-status query fails or the channel fetch returns,
		// and each of those hides it.
		ComponentHolder.INSTANCE.showLoading(activity, "正在进入...");
		// Users with a Qihoo id need the sign-status query first, and its success path then calls
		// refreshPayChannels, so both branches end at the channel fetch.
		if (PayUtils.hasQihooUserId(intent)) {
			queryAlipaySignStatus();
		} else {
			refreshPayChannels();
		}
	}

	private boolean isFunctionAllowed(int functionCode) {
		boolean allowed = false;
		List channels = ChannelUtils.getChannels(activity);

		// For 1025, only an empty or missing channel list is refused; a non-empty list falls to
		// the final else and is allowed.
		if (functionCode == 1025
				&& (null == channels || channels.size() <= 0)) {
			ToastUtils.showToast(activity, "该游戏不能支付");
			activity.finish();
		} else if (functionCode == 1036 || functionCode == 1035
				|| functionCode == 1037) {

			if (channels == null || channels.size() <= 0) {
				ToastUtils.showToast(activity, "该游戏不能支付");
				activity.finish();
				return allowed;
			}

			// For 1035, 1036 and 1037, the channel list must also contain the pay type that
			// ChannelUtils maps from the code.
			String defaultPayType = ChannelUtils.getPayType(functionCode);
			if (!ChannelUtils.containsPayType(defaultPayType, channels)) {
				ToastUtils.showToast(activity, "该游戏不能支付");
				activity.finish();
				return allowed;
			}

			allowed = true;
		} else {
			allowed = true;
		}
		return allowed;
	}

	/**
	 * 根据不同的启动代码决定不同的充值流程.
	 */
	private void dispatchFunction() {
		long amount = 0;
		try {
			// If the amount extra cannot be parsed, the exception is only printed and amount stays
			// 0, which the switch then refuses.
			amount = DisplayUtil.toLong(intent.getStringExtra("amount"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		switch (functionCode) {
		case 1025:
		case 1035:
		case 1036:
		case 1037:
			// A zero or negative amount finishes the activity with a toast instead of starting
			// payment.
			if (amount > 0) {
				startPayFlow(amount);
			} else {
				ToastUtils.showToast(activity, "消费金额必须大于0元", 1, 80);
				PayLog.log("PayControl", "消费金额只支持整元");
				activity.finish();
			}
			break;
		default:
			ToastUtils.showToast(activity, "非法操作...", 1, 80);
			PayLog.log("PayControl", "非法操作...");
			activity.finish();
			break;
		}
	}

	final void showPayView() {
		// Reads the channels saved by refreshPayChannels, so it must run after saveChannels. On
		// refusal, isFunctionAllowed has already finished the activity.
		payViewShown = isFunctionAllowed(functionCode);
		if (payViewShown) {
			payView = new PayCenterViewManager(activity, intent);
			payCenterView = payView.getPayCenterView();
			activity.setContentView(payCenterView);
		}
	}

	/**
	 * 查询 支付宝签约状态。
	 */
	public void queryAlipaySignStatus() {
		PayLog.log("PayControl", "查询用户 支付宝签约状态，begin.");
		new SignStatusTask(activity, new HttpTask.HttpTaskListener() {
		// Typed handler, reached through the Object overload below, which casts the response to
		// Result.
		public void onResult(int localErrCode, String localErrMsg, Result httpResp) {
			PayLog.log("PayControl", "查询用户 支付宝签约状态，end.");
			PayLog.log("PayControl", "查询用户 支付宝签约状态，end. localErrCode=" + localErrCode);
			PayLog.log("PayControl", "查询用户 支付宝签约状态，end. localErrMsg=" + localErrMsg);
			PayLog.log("PayControl", "查询用户 支付宝签约状态，end. httpResp=" + httpResp);
			// A null response and a nonzero result code are handled alike: hide loading, show a
			// toast, finish.
			if (httpResp == null) {
				ComponentHolder.INSTANCE.hideLoading();
				ToastUtils.showToast(activity, "网络环境不通");
				activity.finish();
			} else if (httpResp.getResultCode() == 0) {
				String mSignUri = httpResp.getSignUri();
				PayLog.log("PayControl", "查询用户 支付宝签约状态，end. mSignUri=" + mSignUri);
				String mSignToken = httpResp.getSignToken();
				// Only whether the token is present is logged; its value is masked.
				PayLog.log("PayControl", "查询用户 支付宝签约状态，end. mSignToken=" + (mSignToken == null ? null : "***"));
				String mSignAcountId = httpResp.getSignAccountId();
				PayLog.log("PayControl", "查询用户 支付宝签约状态，end. mSignAcountId=" + mSignAcountId);
				// Token, sign url and account id are stored on this control's intent, which is
				// later handed to GetPayTypeTask and PayCenterViewManager.
				intent.putExtra("daikou_token", mSignToken);
				intent.putExtra("sign_url", mSignUri);
				intent.putExtra("daikou_acount_id", mSignAcountId);

				// An empty sign url is recorded as signed and not unbound, and a non-empty one
				// records the reverse. The keys end with the user id, so each user keeps separate
				// flags.
				if (TextUtils.isEmpty(mSignUri)) {
					// 保存是否已经签约和取消签约状态
					PrefUtil.putBoolean(activity, "UnBindAliPayDaiKouStatusFor" + LoginInfo.getUserId(), false);
					PrefUtil.putBoolean(activity, "IsSignAliPayDaiKou" + LoginInfo.getUserId(), true);
				} else {
					// 保存是否已经签约和取消签约状态
					PrefUtil.putBoolean(activity, "UnBindAliPayDaiKouStatusFor" + LoginInfo.getUserId(), true);
					PrefUtil.putBoolean(activity, "IsSignAliPayDaiKou" + LoginInfo.getUserId(), false);
				}
				refreshPayChannels();
			} else {
				ComponentHolder.INSTANCE.hideLoading();
				ToastUtils.showToast(activity, "网络环境不通");
				activity.finish();
			}
		}

			@Override
			public void onResult(int localErrCode, String localErrMsg,
					Object httpResp) {
				onResult(localErrCode, localErrMsg,(Result)httpResp);
			}}).execute(AppInfo.getAppKey());
	}

	/**
	 * 刷新支付通道。
	 */
	protected void refreshPayChannels() {
		new GetPayTypeTask(activity.getApplicationContext(), intent).fetch(new JsonResultCallback() {

			@Override
			public void onResult(int localErrCode, String localErrMsg,
					final JSONObject remoteContent) {
				// Loading is hidden before the outcome is checked, so neither success nor failure
				// leaves an indicator up.
				ComponentHolder.INSTANCE.hideLoading();
				PayLog.log("PayControl", "联网刷新 支付通道，  localErrCode = " + localErrCode);
				PayLog.log("PayControl", "联网刷新 支付通道，  localErrMsg = " + localErrMsg);
				PayLog.log("PayControl", "联网刷新 支付通道，  remoteContent = " + remoteContent);
				if (localErrCode == 0 && remoteContent != null) {
					String resultContent = remoteContent.toString();
					// Channels parsed from the response JSON are saved before showPayView, which
					// reads them back.
					ArrayList channels = ChannelUtils.parseChannels(activity, resultContent);
					ChannelUtils.saveChannels(activity, channels);
					showPayView();
				} else {
					ToastUtils.showToast(activity, "网络环境不通");
					activity.finish();
				}
			}
		}, ParamEncoder.encode("4"));
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		PayLog.log("PayControl", "onActivityResult --> requestCode = ", requestCode,
				", resultCode = ", resultCode);
		if (null != payView) {
			payView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressedControl() {
		// Back presses before the pay view exists, such as during loading, are ignored here.
		if (null == activity || null == payCenterView || null == payView) {
			return;
		}
		payView.handleBackPressed();

		// After the manager handles the back press, an exit confirmation is always shown over the
		// pay view.
		PayUtils.showExitConfirm(payCenterView, activity, -1);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		// ParamEncoder is initialized before dispatchFunction, whose channel fetch calls
		// ParamEncoder.encode.
		ParamEncoder.init();
		ErrorMessageUtils.reportAmount(activity, Long.valueOf(DisplayUtil.toLong(intent.getStringExtra("amount"))));
		dispatchFunction();
	}

	@Override
	public void onDestroyControl() {

		super.onDestroyControl();
		if (null != payView) {
			payView.release();
		}
	}

	@Override
	public void onNewIntentControl(Intent intent) {

		super.onNewIntentControl(intent);
		if (null == intent) {
			return;
		}

		int code = intent.getIntExtra("action_code", -1);
		// Same handling as the Alipay management screen, except that showExitOrReloginDialog gets
		// true as its last argument.
		if (code == 4010201
				|| code == 4009911) {
			ComponentHolder.INSTANCE.hideLoading();

			if (PayDialog.getCurrent() != null) {
				PayDialog.getCurrent().dismiss();
			}

			PayUtils.showExitOrReloginDialog(activity, false, code, true);
		}
	}

	@Override
	public void onPauseControl() {

		super.onPauseControl();
		boolean fullScreen = intent.getBooleanExtra("screen_orientation", true);
		if (fullScreen) {
		}
	}

	@Override
	public void onResumeControl() {

		super.onResumeControl();
		if (null != payView) {
			payView.resumePay();
		}
	}

}
