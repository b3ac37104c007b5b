/*
 * Builds and runs a screen for managing an Alipay binding. On create it makes a vertical root
 * layout and installs it as the activity content, then stacks a dark header bar, holding a back
 * arrow and a centered title, above a BindALiPayContentView that fills the rest. A later intent
 * carrying one of two action codes clears any loading indicator and open PayDialog, then shows the
 * exit-or-relogin dialog. The other lifecycle callbacks only pass through to the base control.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.BindALiPayContentView;

public class AlipayManageControl extends BaseActivityControl {

	Activity activity;
	private Intent intent;
	private LinearLayout rootLayout;
	private BindALiPayContentView alipayView;

	public AlipayManageControl(ActivityHost caller, Intent intent) {
		super(caller);
		// The host is cast to Activity, so the caller passed in must be an Activity.
		activity = (Activity) caller;
		this.intent = intent;
	}

	private void addContentViews() {
		alipayView = new BindALiPayContentView(activity, intent);
		LinearLayout.LayoutParams fill2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Weight 1, against the header's weight 0, lets the content view take all the height the
		// header does not use.
		fill2.weight = 1;
		alipayView.setLayoutParams(fill2);
		alipayView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// The header is added first so it sits above the content in the vertical root.
		rootLayout.addView(createHeaderView());

		rootLayout.addView(alipayView);
	}

	@SuppressLint("RtlHardcoded")
	private View createHeaderView() {
		LinearLayout.LayoutParams fill2;

		LinearLayout headerRoot = new LinearLayout(activity);
		headerRoot.setOrientation(LinearLayout.VERTICAL);
		fill2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fill2.weight = 0;
		headerRoot.setLayoutParams(fill2);

		// A FrameLayout lets the back arrow and the title share one bar, placed by gravity: the
		// arrow at the left edge and the title in the center, both inside 15dp padding.
		FrameLayout top = new FrameLayout(activity);
		int padding = DisplayUtil.dpToPx(activity, 15.0f);
		top.setPadding(padding, padding, padding, padding);

		ImageView backView = new ImageView(activity);
		PayResourceLoader.getInstance(activity).showImage(backView, 0x40000032, 0x40000033, 0x40000032);
		LayoutParams backParams = new LayoutParams(DisplayUtil.dpToPx(activity, 10.0f), DisplayUtil.dpToPx(activity, 20.0f));
		backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		backView.setLayoutParams(backParams);
		top.addView(backView);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pressing the back arrow just closes the activity.
				activity.finish();
			}
		});

		TextView topLabel = new TextView(activity);
		topLabel.setText("支付宝管理");
		topLabel.setTextSize(20);
		topLabel.setTextColor(Color.WHITE);
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER;
		topLabel.setLayoutParams(labelParams);
		top.addView(topLabel);
		top.setBackgroundColor(Color.parseColor("#383736"));
		headerRoot.addView(top);
		return headerRoot;
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressedControl();

	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// The root must already be the content view before addContentViews runs, because that
		// method adds its children to it.
		activity.setContentView(rootLayout);
		addContentViews();
	}

	@Override
	public void onDestroyControl() {

		super.onDestroyControl();
	}

	@Override
	public void onNewIntentControl(Intent intent) {

		super.onNewIntentControl(intent);
		if (null == intent) {
			return;
		}

		// A missing extra yields -1, which matches neither code, so such intents do nothing
		// further.
		int code = intent.getIntExtra("action_code", -1);
		
		if (code == 4010201
				|| code == 4009911) {
			// Loading and any current PayDialog are cleared first so the exit-or-relogin dialog is
			// not shown beneath them.
			ComponentHolder.INSTANCE.hideLoading();

			if (PayDialog.getCurrent() != null) {
				PayDialog.getCurrent().dismiss();
			}

			PayUtils.showExitOrReloginDialog(activity, false, code, false);
		}
	}

	@Override
	public void onPauseControl() {

		super.onPauseControl();
	}

	@Override
	public void onResumeControl() {

		super.onResumeControl();
	}

}
