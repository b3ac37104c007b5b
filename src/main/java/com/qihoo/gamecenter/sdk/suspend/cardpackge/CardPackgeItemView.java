/*
 * One row of the card list: a grey frame with a white horizontal line holding two stacked
 * single-line labels and a fixed-size copy button. The two-pixel bottom padding lets the grey show
 * through as a separator. The constructor builds the whole tree through initView, and the create
 * methods fill the label and button fields as they go. The getters expose those fields to
 * ItemHolder for binding and click wiring, so they are only meaningful after construction.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.support.theme.ThemeHelper;

public class CardPackgeItemView extends FrameLayout {

	public CardPackgeItemView(Context context) {
		super(context);
		initView();
	}
	
	public TextView getTitleView() {
		return titleView;
	}

	public TextView getValueView() {
		return valueView;
	}

	public TextView getCopyButton() {
		return copyButton;
	}

	/**
	 * Subclasses that override the create methods must still assign titleView, valueView and
	 * copyButton, or the getters return null.
	 */
	protected void initView() {
		setBackgroundColor(0xffdddddd);
		// bottom padding shows the background as a separator line
		setPadding(0, 0, 0, 2);
		addView(createContentLayout());
	}
	
	protected View createContentLayout() {
		View view = null;
		final Context context = this.getContext();
		if (context != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			
			LinearLayout lineLayout = new LinearLayout(context);
			lineLayout.setBackgroundColor(0xffffffff);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(params);
			// 15 dp of padding on every side, converted to pixels for the device density.
			int padding = DisplayUtil.dipToPx(context, 15);
			lineLayout.setPadding(padding, padding, padding, padding);
			lineLayout.setGravity(Gravity.CENTER_VERTICAL);

			// left
			lineLayout.addView(createTextLayout());
			lineLayout.addView(createCopyButton());
			
			view = lineLayout;
		}
		return view;
	}
	
	protected View createTextLayout() {
		View view = null;
		final Context context = this.getContext();
		if (context != null) {
			// Zero width with weight 1 lets the text column take all the width the copy button
			// leaves. Long text is then ellipsized instead of pushing the button off the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			
			LinearLayout textLayout = new LinearLayout(context);
			textLayout.setBackgroundColor(0xffffffff);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			textLayout.setLayoutParams(params);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView t1 = new TextView(context);
			t1.setLayoutParams(params1);
			t1.setTextColor(0xff333333);
			// Size is scaled through DisplayUtil and applied in dip units; the title uses 16 and
			// the value below it 14.
			t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 16));
			t1.setMaxLines(1);
			t1.setEllipsize(TruncateAt.END);
			textLayout.addView(t1);
			titleView = t1;

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView t2 = new TextView(context);
			t2.setLayoutParams(params2);
			t2.setTextColor(0xff666666);
			t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 14));
			t2.setMaxLines(1);
			t2.setEllipsize(TruncateAt.END);
			textLayout.addView(t2);
			valueView = t2;
			
			view = textLayout;
		}
		return view;
	}
	
	protected View createCopyButton() {
		View view = null;
		final Context context = this.getContext();
		if (context != null) {
			// The button is fixed at 65 by 35 dp whatever its label.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 65), DisplayUtil.dipToPx(context, 35));
			TextView button = new TextView(context);
			button.setLayoutParams(params);
			button.setTextColor(0xffffffff);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 16));
			ThemeHelper theme = ThemeHelper.getInstance(context);
			// State backgrounds are delegated to ThemeHelper, with the same id passed for the
			// first and last state.
			theme.setStateDrawable(button, 201326697, 201326698, 201326697);
			button.setText("复制");
			
			// Stored in copyButton before returning so ItemHolder can attach the click handler.
			view = copyButton = button;
		}
		return view;
	}

	private TextView titleView;
	private TextView valueView;
	private TextView copyButton;
}
