/*
 * Builds in code a fixed 320 by 360 dp payment confirmation panel, plus a three-row drop-down menu
 * held in a PopupWindow. initView stacks into rootLayout a title bar with back and close buttons,
 * two full-width image rows, the order amount, a one-line hint, a pay-method ListView, an
 * other-payment row and a footer. No adapter or click listener is set here; callers reach the
 * inner views through the getters. togglePopup and dismissPopup show or hide the menu at an offset
 * fixed in initView, greying or restoring rootLayout's background to match.
 */
package com.qihoo.gamecenter.sdk.pay.view.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

public class PayCenterView extends LinearLayout{
	private Activity activity;
	LinearLayout rootLayout;
	/**
	 * Scratch params reassigned by each builder; every builder creates a fresh object before use,
	 * so no two views share params.
	 */
	private LinearLayout.LayoutParams tempParams;
	private TextView subtitleView;
	/**
	 * Created during construction; togglePopup recreates it if null.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Pixel position where togglePopup places the menu, computed once in initView.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private ListView payList;
	private TextView orderAmount;
	private TextView versionText;
	private LinearLayout otherPayLayout;
	private ImageView backIcon;
	private ImageView closeIcon;
	private View payManagerItem;
	private View transactionItem;
	private View serviceItem; 
	private RelativeLayout backContainer;
	private RelativeLayout closeContainer;
	
	/**
	 * The whole view tree and the popup are built here, so every getter returns a view as soon as
	 * construction ends.
	 */
	public PayCenterView(Activity context, Intent intent) {
		super(context);
		this.activity = context;
		// 初始化视图
		initView();
	}

	/**
	 * Builds one menu row: a 20dp icon and a label side by side with 15dp padding, inside a
	 * FrameLayout that adds a grey 100dp by 1dp divider at the bottom centre unless isLast.
	 */
	private View createMenuItem(int res, String label, boolean isLast) {
		FrameLayout lItem = new FrameLayout(activity);
		LinearLayout container = new LinearLayout(activity);

		ImageView icon = new ImageView(activity);
		PayResourceLoader.getInstance(activity).setImage(icon, res);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 20f),
				DisplayUtil.dipToPx(activity, 20f));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(layoutParams);
		container.addView(icon);

		int containerPadding = DisplayUtil.dipToPx(activity, 15f);
		container.setPadding(containerPadding, containerPadding,
				containerPadding, containerPadding);
		TextView btn = new TextView(activity);
		btn.setText(label);
		btn.setTextSize(15);
		btn.setTextColor(0xFF333333);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.leftMargin = DisplayUtil.dipToPx(activity, 8f);
		btn.setLayoutParams(textParams);
		container.addView(btn);

		View line = new View(activity);
		line.setBackgroundColor(0xFFCCCCCC);
		FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPx(activity, 100f),
				DisplayUtil.dipToPx(activity, 1f));
		lineParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		line.setLayoutParams(lineParams);

		lItem.addView(container);
		// Only the last row goes without a divider, so no line sits under the menu's end.
		if (!isLast)
			lItem.addView(line);

		return lItem;
	}

	// 左右边距都取第一个参数
	private ImageView createIconView(int margin,int unusedMargin,int res){
		ImageView icon = new ImageView(activity);
		// With WRAP_CONTENT height, the row takes the height of the image set as its background.
		tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.gravity = Gravity.CENTER;
		tempParams.leftMargin = DisplayUtil.dipToPx(activity, margin);
		tempParams.rightMargin = DisplayUtil.dipToPx(activity, margin);
		icon.setLayoutParams(tempParams);
		PayResourceLoader.getInstance(activity).setBackground(
				(View) icon, res);
		return icon;
	}
	
	private void initView() {
		// Centres the fixed-size root inside this view, whatever size the view is given.
		setGravity(Gravity.CENTER);
		rootLayout = createRootLayout();
		// The order of these addView calls is the top-to-bottom order on screen.
		rootLayout.addView(createTitleBar());
		rootLayout.addView(createIconView(10, 10, 1073741912));
		rootLayout.addView(createAmountRow());
		rootLayout.addView(createHintView());
		rootLayout.addView(createIconView(15, 15, 1073741911));
		rootLayout.addView(createPayList());
		rootLayout.addView(createOtherPayRow());
		rootLayout.addView(createFooter());
		addView(rootLayout);
		//获取屏幕像素
		WindowManager mWinowManager = (WindowManager)activity.getSystemService("window");
		// Display size in pixels at construction time, so the offsets match only the orientation
		// in effect then.
		int screenWidth = mWinowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWinowManager.getDefaultDisplay().getHeight();
		int statusBarHeight = getStatusBarHeight() + DisplayUtil.dipToPx(activity, 35f);
		// Example at density 3, taking dipToPx as dp times density, on a 1080 by 1920 px screen
		// with a 72px status bar: offsetX = (1080 - 960) / 2 = 60, and offsetY = (1920 - 1080) / 2
		// + 72 + 105 = 597. So the menu's left edge meets a screen-centred panel's left edge. The
		// 320 and 360 here must match createRootLayout.
		this.offsetX = (screenWidth - DisplayUtil.dipToPx(activity, 320f))/2;
		this.offsetY = (screenHeight -DisplayUtil.dipToPx(activity, 360f))/2 + statusBarHeight;
		createPopup();
	}

	/**
	 * The 50dp bar centres the title and puts a 45dp-wide, full-height container at each end:
	 * close on the right, back on the left.
	 */
	private RelativeLayout createTitleBar() {
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(activity, 50f));
		
		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setLayoutParams(tempParams);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		TextView title = new TextView(activity);
		// The title is centred in the whole bar rather than between the two buttons.
		title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams)title.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setText("付款确认");
		title.setTextSize(DisplayUtil.scaleSp(activity, 18f));
		title.setTextColor(0xFF333333);
		titleLayout.addView(title);
		// The 45dp containers, returned by getCloseContainer and getBackContainer, are the touch
		// targets; the 15dp icons are made unclickable, so a press on an icon falls through to its
		// container.
		closeContainer = new RelativeLayout(activity);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 45f),
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeContainer.setLayoutParams(closeLayoutParams);
		
		closeIcon = new ImageView(activity);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 15f),
				DisplayUtil.dipToPx(activity, 14f));
		closeParams.topMargin = DisplayUtil.dipToPx(activity, 19f);
		closeParams.rightMargin = DisplayUtil.dipToPx(activity, 15f);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeIcon.setLayoutParams(closeParams);
		closeIcon.setClickable(false);
		
		PayResourceLoader.getInstance(activity)
		.setImageStates(closeIcon, 1073741925, 1073741926, 1073741925);
		closeContainer.addView(closeIcon);
		titleLayout.addView(closeContainer);	
		
		backContainer = new RelativeLayout(activity);
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 45f),
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backContainer.setLayoutParams(backLayoutParams);
		
		
		backIcon = new ImageView(activity);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 15f),
				DisplayUtil.dipToPx(activity, 14f));
		backParams.topMargin = DisplayUtil.dipToPx(activity, 19f);
		backParams.leftMargin = DisplayUtil.dipToPx(activity, 15f);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backIcon.setLayoutParams(backParams);
		backIcon.setClickable(false);
		PayResourceLoader.getInstance(activity)
		.setImageStates(backIcon, 1073741928, 1073741929, 1073741928);
		
		backContainer.addView(backIcon);
		titleLayout.addView(backContainer);	
		return titleLayout;
	}
	
	private TextView createHintView() {
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tempParams.leftMargin = DisplayUtil.dipToPx(activity, 15f);
		tempParams.rightMargin = DisplayUtil.dipToPx(activity, 15f);
		tempParams.topMargin=tempParams.bottomMargin = DisplayUtil.dipToPx(activity, 10f);
		subtitleView = new TextView(activity);
		// Long hint text stays on one line and ends in an ellipsis.
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setSingleLine(true); 
		subtitleView.setLayoutParams(tempParams);
		subtitleView.setTextColor(0xFF666666);
		subtitleView.setTextSize(DisplayUtil.scaleSp( activity, 14f));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleSp(activity, 13.3f));
		return subtitleView;
	}
	
	private LinearLayout createAmountRow() {
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tempParams.gravity = Gravity.CENTER_VERTICAL;
		tempParams.leftMargin = DisplayUtil.dipToPx(activity, 15f);
		tempParams.topMargin = DisplayUtil.dipToPx(activity, 10f);
		LinearLayout amountRow = new LinearLayout(activity);
		amountRow.setLayoutParams(tempParams);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams summaryRowTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView summaryRowTextLabel = new TextView(activity);
		summaryRowTextLabel.setLayoutParams(summaryRowTextParams);
		summaryRowTextLabel.setText("订单金额: ");
		summaryRowTextLabel.setTextColor(0xFF333333);
		summaryRowTextLabel.setTextSize(DisplayUtil.scaleSp(activity, 16f));
		amountRow.addView(summaryRowTextLabel);
		
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only this middle view is kept in a field; callers replace the placeholder amount through
		// getOrderAmount, while the label and the unit text stay fixed.
		orderAmount = new TextView(activity);
		orderAmount.setLayoutParams(amountParams);
		orderAmount.setText("6");
		orderAmount.setTextColor(0xFFFB6A00);
		orderAmount.setTextSize(DisplayUtil.scaleSp(activity, 16f));
		amountRow.addView(orderAmount);
		
		LinearLayout.LayoutParams unitsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView unitsLabel = new TextView(activity);
		unitsLabel.setLayoutParams(unitsParams);
		unitsLabel.setText(" 元");
		unitsLabel.setTextColor(0xFF333333);
		unitsLabel.setTextSize(DisplayUtil.scaleSp(activity, 16f));
		amountRow.addView(unitsLabel);
		return amountRow;
	}
	
	private View createPayList() {
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.leftMargin = DisplayUtil.dipToPx(activity, 15f);
		tempParams.rightMargin = DisplayUtil.dipToPx(activity, 15f);
		payList = new ListView(activity);
		// Dividers, scrollbar and footer dividers are off, and a transparent cache hint keeps
		// scrolling rows from painting a solid colour over the panel background.
		payList.setDivider(null);
		payList.setLayoutParams(tempParams);
		payList.setVerticalScrollBarEnabled(false);
		payList.setCacheColorHint(Color.TRANSPARENT);
		payList.setFooterDividersEnabled(false);
		return payList;
	}
	
	/**
	 * Fixed 320 by 360 dp with 5dp padding; initView's offset math uses the same two sizes, so
	 * change both together.
	 */
	private LinearLayout createRootLayout() {
		tempParams = new LinearLayout.LayoutParams(
				DisplayUtil.dipToPx(activity, 320f),
				DisplayUtil.dipToPx(activity, 360f));
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(tempParams);
		root.setPadding(DisplayUtil.dipToPx(activity, 5f), DisplayUtil.dipToPx(activity, 5f),
				DisplayUtil.dipToPx(activity, 5f), DisplayUtil.dipToPx(activity, 5f));
		PayResourceLoader.getInstance(activity).setBackground(
				root, -1073741699);
		return root;
	}
	
	/**
	 * A centred text row; it gets no listener here, and callers reach it through
	 * getOtherPayLayout.
	 */
	private View createOtherPayRow(){
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.topMargin = DisplayUtil.dipToPx(activity, 10f);
		otherPayLayout = new LinearLayout(activity);
		otherPayLayout.setGravity(Gravity.CENTER);
		otherPayLayout.setLayoutParams(tempParams);
		otherPayLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView otherPay = new TextView(activity);
		otherPay.setText("其他支付方式");
		otherPay.setTextSize(DisplayUtil.scaleSp(activity, 12f));
		otherPay.setTextColor(0xFF76A1EF);
		otherPayLayout.addView(otherPay);
		return otherPayLayout;
	}
	
	/**
	 * As the last child with MATCH_PARENT height, the footer takes whatever height the panel has
	 * left, and both texts are pinned to its bottom corners.
	 */
	private View createFooter(){
		tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams layoutParams = tempParams;
		layoutParams.bottomMargin = layoutParams.leftMargin = layoutParams.rightMargin = DisplayUtil.dipToPx(activity, 15f);
		RelativeLayout footer = new RelativeLayout(activity);
		footer.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
				);
		emailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		emailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The version text sits at the bottom right, with the contact line at the bottom left.
		versionText = new TextView(activity);
		versionText.setLayoutParams(emailParams);
		versionText.setTextSize(11f);
		versionText.setText("V1001.0.5");
		versionText.setTextColor(0xFF666666);
		TextView ver = new TextView(activity);
		ver.setTextColor(0xFF666666);
		ver.setText("客服邮箱：support@mail.example");
		RelativeLayout.LayoutParams verParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
				);
		verParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		verParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ver.setLayoutParams(verParams);
		ver.setTextSize(11f);
		footer.addView(ver);
		footer.addView(versionText);
		return footer;
	}
	
	/**
	 * A 130dp-wide vertical menu of three rows; the rows are kept in fields for the getters.
	 */
	private View createMenuLayout(){
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(activity, 130f),LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		PayResourceLoader.getInstance(activity).setBackground(layout, -1073741735);
		payManagerItem = createMenuItem(1073741927, "支付宝管理", false);
		layout.addView(payManagerItem);
		transactionItem = createMenuItem(1073741932, "交易记录", false);
		layout.addView(transactionItem);
		serviceItem = createMenuItem(1073741934, "客服服务", true);
		layout.addView(serviceItem);
		return layout;
	}
	
	private void createPopup(){
		// The popup is focusable, and its non-null background together with outside-touchable lets
		// a touch outside the menu dismiss it.
		this.popupWindow = new PopupWindow(createMenuLayout(),LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dismissals by outside touch or back skip togglePopup, so this listener restores the
		// panel's normal background then too.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				rootLayout.setBackgroundColor(0xFFFAFAFA);
			}	
		});
	}
	
	/**
	 * Looks up the platform's status_bar_height dimension by name and gives 0 when that resource
	 * is not found.
	 */
	public int getStatusBarHeight(){
		int statusBarHeight = 0;
		  int resourceIduc = this.activity.getResources().getIdentifier("status_bar_height", "dimen","android");
		  if(resourceIduc > 0){
			  statusBarHeight = this.activity.getResources().getDimensionPixelSize(resourceIduc);   
		  }
		  return statusBarHeight;
	}
	
	/**
	 * view serves only as the anchor whose window receives the popup; with NO_GRAVITY, offsetX and
	 * offsetY count from the window's top-left corner.
	 */
	public void togglePopup(View view){
		if(popupWindow == null) {
			createPopup();
		}
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
			rootLayout.setBackgroundColor(0xFFFAFAFA);
		}else{
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,offsetX,offsetY);
			rootLayout.setBackgroundColor(0xffe1e1e1);
		}
	}
	
	public void dismissPopup(){
		if(popupWindow != null && popupWindow.isShowing()){
			if(rootLayout == null) return;
			popupWindow.dismiss();	
			rootLayout.setBackgroundColor(0xFFFAFAFA);
		}
	}

	/**
	 * These return the live views, the same object on every call, so changes made through them
	 * show on screen directly.
	 */
	public ListView getPayList() {
		return payList;
	}

	public TextView getOrderAmount() {
		return orderAmount;
	}


	public TextView getSubtitleView() {
		return subtitleView;
	}


	public TextView getVersionText() {
		return versionText;
	}


	public LinearLayout getOtherPayLayout() {
		return otherPayLayout;
	}

	public ImageView getBackIcon() {
		return backIcon;
	}

	public View getPayManagerItem() {
		return payManagerItem;
	}

	public View getTransactionItem() {
		return transactionItem;
	}

	public View getServiceItem() {
		return serviceItem;
	}

	public View getBackContainer() {
		return backContainer;
	}

	public View getCloseContainer() {
		return closeContainer;
	}

}
