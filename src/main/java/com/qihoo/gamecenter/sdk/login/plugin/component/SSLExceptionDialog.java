/*
 * Builds a dialog in code whose body is a vertical container holding an optional header row, a
 * divider, the caller's content view and a button bar, all wrapped in a ScrollView. initialize2
 * must run before setHeader, setRightButton, setLeftButton with non-empty text, or setContentView,
 * because those check divider or buttonBar and throw IllegalArgumentException when they are null.
 * setContentView rebuilds the container from scratch in the order header, divider, content, button
 * bar. A header set later is inserted at index 0. A static field records the last shown instance:
 * show() dismisses it first, and dismiss() or detaching from the window clears it. The nested
 * header and button views keep a back-reference to the dialog so they can read its theme, context,
 * padding and autoDismiss flag, and so they can dismiss or cancel it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.storage.DrawableCache;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.pay.component.PayImgTextView;

public class SSLExceptionDialog extends Dialog {

	/**
	 * Null until setHeader runs. Whether it is null decides if setContentView adds the header, the
	 * divider and vertical padding on the content.
	 */
	protected PayDialogHeader header;
	/**
	 * Created by initialize2 and hidden until a set*Button call shows it. setContentView reads it
	 * without a null check.
	 */
	protected PayDialogButton buttonBar;
	protected LinearLayout container;
	/**
	 * Created hidden by initialize2. Because it is non-null only after that call, the other
	 * methods use it as the proof that initialization ran.
	 */
	protected View divider;
	/**
	 * Set to 15dp in pixels by the constructor. Half of it pads the header and content vertically,
	 * and two thirds of it pads the bottom of a single-button bar.
	 */
	protected int padding;
	protected DrawableCache theme;
	protected View contentView;
	/**
	 * When false, setContentView gives the header no top or bottom padding and leaves out the
	 * divider.
	 */
	protected boolean useVerticalPadding = true;
	/**
	 * Read only by the right button's click handler. Setting it to false skips a single dismissal,
	 * after which the handler sets it back to true.
	 */
	boolean autoDismiss = true;
	/**
	 * Shared by every instance. Holds the most recently shown dialog, so that show() can close it
	 * before showing another.
	 */
	private static SSLExceptionDialog showingDialog = null;
	/**
	 * True when the last super.show() threw.
	 */
	private boolean showFailed = false;
	protected Context context;

	/**
	 * The transparent window background means only the container's drawable is visible.
	 * requestFeature runs here, before any content is set, because Window requires that order. The
	 * constructor also applies the default 310x190dp minimum size and the container background
	 * from the shared DrawableCache.
	 */
	public SSLExceptionDialog(Context context) {
		super(context);
		this.context = context;
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		theme = DrawableCache.getInstance(context);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		padding = DisplayUtil.dip2px(this.context, 15);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		setDefaultSize(true);
		setBackgroundRes(-1073741772);

	}

	/**
	 * Returns a ScrollView wrapping the TextView so that long text scrolls. The size is converted
	 * from sp to pixels by DisplayUtil and then set in pixel units, so the platform applies no
	 * further scaling. Padding is 10/24/10/8dp and the minimum height is 84dp.
	 */
	public View createTextView(CharSequence text, int gravity) {
		TextView textView = new TextView(context);
		textView.setPadding(DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,24),DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,8));
		textView.setText(text);
		textView.setGravity(gravity);
		textView.setMinimumHeight(DisplayUtil.dip2px(context,84));
		textView.setTextColor(0xFF333333);
		textView.setLineSpacing(DisplayUtil.dip2px(context, 4), 1);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.sp2px(context,14));
		ScrollView scrollview =new ScrollView(context);
		scrollview.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		scrollview.addView(textView);
        return scrollview;
    }

	protected LinearLayout.LayoutParams createLayoutParams(int width, int height, float weight) {
		return new LinearLayout.LayoutParams(width, height, weight);
	}

	/**
	 * Looks the value up in the shared DrawableCache and applies the drawable to the container,
	 * not to the window.
	 */
	public void setBackgroundRes(int resId) {
		setContainerBackground(theme.getDrawable(resId));
	}

	/**
	 * Applies to the container, which sits inside the ScrollView, so the content can grow beyond
	 * this size and scroll.
	 */
	public void setMinimumSize(int width, int height) {
		container.setMinimumWidth(width);
		container.setMinimumHeight(height);
	}

	public void setContainerBackground(Drawable drawable) {
		container.setBackgroundDrawable(drawable);
	}

	/**
	 * The width and height become the container's layout inside the ScrollView. They size the
	 * container, not the passed view itself.
	 */
	public void setContentViewSized(View view, int width, int height) {
		setContentView(view, new ViewGroup.LayoutParams(width, height));
	}

	/**
	 * The first call creates the header and inserts it at index 0 of the container. Later calls
	 * clear the header's children and rebuild them. createViews must run before setTitleText and
	 * setControlsVisible, because both of those use the child views it creates.
	 */
	public void setHeader(CharSequence headerText, int iconRes, boolean isChildShow, boolean isParentShow) {
		if (divider == null) {
			throw new IllegalArgumentException("@PayDialog: 在设置标题之前，必须先调用 initialize(int) 方法!");
		}

		if (header == null) {
			header = new PayDialogHeader(this, context);
			container.addView(header, 0, createButtonLayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			divider.setVisibility(View.VISIBLE);
		} else {
			header.removeAllViews();
		}
		header.createViews();

		header.setTitleText(headerText, iconRes);
		header.setControlsVisible(isChildShow, isParentShow);
	}

	/**
	 * Null or empty text is ignored entirely: there is no initialization check and no visibility
	 * change. This differs from setRightButton, which shows the bar even for empty text. Up to
	 * three colors set the button's state colors.
	 */
	public void setLeftButton(CharSequence text, View.OnClickListener listener, int... colors) {
		if (!TextUtils.isEmpty(text)) {
			if (buttonBar == null) {
				throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
			}

			buttonBar.setVisibility(View.VISIBLE);
			buttonBar.updateLeftButton(text, listener, colors);
		}

	}

	public void setHeaderText(CharSequence title, boolean isChildShow, boolean isParentShow) {
		setHeader(title, 0, isChildShow, isParentShow);
	}

	/**
	 * When false, both minimums drop to 0 so the content alone decides the size.
	 */
	public void setDefaultSize(boolean defaultSized) {
		if (defaultSized) {
			setMinimumSize(DisplayUtil.dip2px(context, 310), DisplayUtil.dip2px(context, 190));
		} else {
			setMinimumSize(0, 0);
		}
	}

	/**
	 * Content goes only through setContentView, because that method rebuilds the container and
	 * keeps the header, content and button order.
	 */
	@Deprecated
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用setContentView方法设置内容");
	}

	protected LinearLayout.LayoutParams createButtonLayoutParams(int width, int height) {
		return createLayoutParams(width, height, 0);
	}

	/**
	 * Creates the divider and button bar, both hidden. Both buttons are built here but not
	 * attached; the update methods attach them when they receive text.
	 */
	public void initialize2(int def_icon) {
		divider = new View(context);
		theme.setBackground(divider, -1073741764);
		divider.setVisibility(View.GONE);

		buttonBar = new PayDialogButton(this, context);
		buttonBar.setVisibility(View.GONE);

		buttonBar.createButtons();
	}

	/**
	 * The bar is shown even if the text is empty. In that case updateRightButton only removes the
	 * right button.
	 */
	public void setRightButton(CharSequence text, View.OnClickListener listener, int... colors) {
		if (buttonBar == null) {
			throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
		}

		buttonBar.setVisibility(View.VISIBLE);
		buttonBar.updateRightButton(text, listener, colors);
	}

	@Override
	public void dismiss() {
		// Exceptions from super.dismiss() are logged rather than thrown. If the static reference
		// points to this dialog, it is cleared either way, so a later show() does not try to
		// dismiss this dialog again.
		try {
			super.dismiss();
		} catch (Exception e) {
			TraceLogger.error("PayDialog", e.toString());
		}
		if (showingDialog == this) {
			showingDialog = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Also clears the static reference to this dialog when the window goes away without dismiss().
		if (showingDialog == this) {
			showingDialog = null;
		}
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}

	/**
	 * Removing every child first lets repeated calls rebuild the container without duplicates.
	 * Worked example: if padding is 45px, the header and content get 22px top and bottom padding,
	 * because integer division of 45 by 2 gives 22.
	 */
	@Override
	public void setContentView(View content, ViewGroup.LayoutParams params) {
		container.removeAllViews();
		boolean hasHeader = header != null;
		if (hasHeader) {
			header.setPadding(padding, useVerticalPadding ? padding / 2 : 0, padding, useVerticalPadding ? padding / 2 : 0);
			container.addView(header, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// This check runs after the header has already been added, so when it throws, the
		// container holds only the header.
		if (divider == null) {
			throw new IllegalArgumentException("@PayDialog: 在设置内容之前，必须先调用 initialize(int) 方法!");
		}
		if (hasHeader && useVerticalPadding) {
			LinearLayout.LayoutParams dividerPararms = createButtonLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
			dividerPararms.topMargin = padding / 2;
			dividerPararms.leftMargin = dividerPararms.rightMargin = padding;
			divider.setVisibility(View.VISIBLE);
			container.addView(divider, dividerPararms);
		}

		if (params == null) {
			params = createButtonLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// Bar visibility is read at this moment. A button set after this call does not redo the
		// content padding.
		boolean buttonVisible = buttonBar.isButtonVisible();
		if (hasHeader || buttonVisible) {
			content.setPadding(padding, hasHeader ? padding / 2 : 0, padding, hasHeader ? padding / 2 : 0);
		}

		contentView = content;
		// Weight 1 lets the content take any height left over when the container's minimum height
		// exceeds what its children need.
		container.addView(content, createLayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		container.addView(buttonBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ScrollView scrollView = new ScrollView(context);
		// A view can have only one parent. A container still attached to the ScrollView from an
		// earlier call must be detached before it can be added to the new one.
		if (container.getParent() != null) {
			((ViewGroup) container.getParent()).removeView(container);
		}
		scrollView.addView(container, params);
		super.setContentView(scrollView, createButtonLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Deprecated
	@Override
	public void setTitle(int titleId) {
		throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用 setTitle(CharSequence)");
	}

	@Override
	public void setTitle(CharSequence title) {
		setHeaderText(title, false, false);
	}

	/**
	 * Exceptions from closing the previous dialog are logged, so they never stop this one from
	 * showing. If this instance is itself already showing, it is dismissed and shown again. When
	 * super.show() throws, showFailed becomes true and the static reference is left unchanged.
	 */
	@Override
	public void show() {
		try {
			if (showingDialog != null && showingDialog.isShowing()) {
				showingDialog.dismiss();
			}
		} catch (Exception e) {
			TraceLogger.error("SSLExceptionDialog", e.toString());
		}

		try {
			super.show();
			showFailed = false;
			showingDialog = this;
		} catch (Exception e) {
			showFailed = true;
			TraceLogger.error("SSLExceptionDialog", e.toString());
		}

	}

	/**
	 * A horizontal row holding at most two buttons. Each button is attached only while it has
	 * text, and relayout sets each one's weight, padding and margins according to how many are
	 * attached.
	 */
	public static class PayDialogButton extends LinearLayout {

		private Button leftButton;
		private Button rightButton;
		private LinearLayout.LayoutParams leftParams;
		private LinearLayout.LayoutParams rightParams;
		final SSLExceptionDialog dialog;

		PayDialogButton(SSLExceptionDialog dialog, Context context) {
			super(context);
			this.dialog = dialog;
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER);
			this.setPadding(0, 0, 0, 0);
		}

		/**
		 * Removing first lets the button be re-added without a duplicate-parent error. Because the
		 * button is re-appended, the row's order follows call order. The click handler runs the
		 * caller's listener, then dismisses the dialog whenever the bar is visible, ignoring
		 * autoDismiss.
		 */
		private void updateLeftButton(CharSequence text, final View.OnClickListener listener, int... colors) {
			removeView(leftButton);
			if (!TextUtils.isEmpty(text)) {
				leftParams.weight = 0;
				addView(leftButton, leftParams);
				leftButton.setText(text);
				leftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(v);
						}
						if (isButtonVisible()) {
							dialog.dismiss();
						}
					}
				});

				// Missing entries fall back to the first color. For example, {a, b} gives states
				// (a, b, a) and {a} gives (a, a, a).
				int length = colors.length;
				if (colors != null && length > 0) {
					dialog.theme.setStateColors(leftButton, colors[0], colors[length >= 2 ? 1 : 0],
                            colors[length >= 3 ? 2 : 0]);
				} else {
					dialog.theme
							.setStateColors(leftButton, -1073741805,
									-1073741804,
									-1073741805);
				}
				relayout();
			}
		}

		/**
		 * Both buttons are 45dp high, fill the width and start with no padding. Only the text
		 * color differs: dark grey on the left, blue on the right.
		 */
		private void createButtons() {
			// 第一个按钮
			leftParams = dialog.createButtonLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(dialog.context, 45));
			leftButton = new Button(dialog.context);
			leftButton.setSingleLine();
			leftButton.setGravity(Gravity.CENTER);
			leftButton.setPadding(0, 0, 0, 0);
			leftButton.setLayoutParams(leftParams);
			leftButton.setTextColor(0xff333333);
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.sp2px(getContext(),14));
			// 第二个按钮
			rightParams = dialog.createButtonLayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(dialog.context, 45));
			rightButton = new Button(dialog.context);
			rightButton.setSingleLine();
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setPadding(0, 0, 0, 0);
			rightButton.setLayoutParams(rightParams);
			rightButton.setTextColor(0xff49bff5);
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.sp2px(getContext(),14));

		}

		/**
		 * Unlike the left button, the click here respects autoDismiss. The text color is reset on
		 * every update.
		 */
		private void updateRightButton(CharSequence text, final OnClickListener listener, int... colors) {
			removeView(rightButton);
			if (!TextUtils.isEmpty(text)) {
				rightParams.weight = 0;
				addView(rightButton, rightParams);
				rightButton.setText(text);
				rightButton.setTextColor(0xff49bff5);
				rightButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(v);
						}
						if (dialog.autoDismiss) {
							if (isButtonVisible()) {
								dialog.dismiss();
							}
						} else {
							dialog.autoDismiss = true;
						}
					}
				});

				int colorLength = colors.length;
				if (colors != null && colorLength > 0) {
					dialog.theme.setStateColors(rightButton, colors[0], colors[colorLength >= 2 ? 1 : 0],
                            colors[colorLength >= 3 ? 2 : 0]);
				} else {
					dialog.theme.setStateColors(rightButton,
							-1073741803,
							-1073741802,
							-1073741803);
				}
				relayout();
			}
		}

		/**
		 * With two children, both weights become 1 so the buttons split the width evenly, and the
		 * row has no padding. With one or zero children, the single button keeps weight 0 and
		 * fills the width. The row then gets side padding and a bottom padding of two thirds of
		 * the dialog padding; for example, 45px gives 30px.
		 */
		private void relayout() {
			if (getChildCount() >= 2) {
				setPadding(0, 0, 0, 0);
				leftParams.weight = 1;
				rightParams.weight = 1;
				leftButton.setTextColor(0xff333333);
				rightButton.setTextColor(0xff49bff5);
			} else {
					setPadding(dialog.padding, 0, dialog.padding, dialog.padding * 2 / 3);
					leftParams.rightMargin = 0;
					leftParams.leftMargin = 0;
					rightParams.leftMargin = 0;
					rightParams.rightMargin = 0;
				leftButton.setTextColor(0xff333333);
				rightButton.setTextColor(0xff49bff5);

			}

			// updateViewLayout requires the view to be a child of this row, so only attached
			// buttons are updated.
			if (leftButton != null && leftButton.getParent() == this) {
				updateViewLayout(leftButton, leftParams);
			}

			if (rightButton != null && rightButton.getParent() == this) {
				updateViewLayout(rightButton, rightParams);
			}
		}

		/**
		 * Reports the visibility of the whole bar, not of either button. The bar becomes visible
		 * on any setRightButton call or on setLeftButton with non-empty text.
		 */
		protected boolean isButtonVisible() {
			return getVisibility() == View.VISIBLE;
		}

	}

	/**
	 * A back control on the left, a centered title and a close icon on the right. Both controls
	 * call cancel() rather than dismiss(), so the dialog's cancel listener fires.
	 */
	public static class PayDialogHeader extends RelativeLayout {

		private ImageView backIcon;
		private PayImgTextView titleView;
		private ImageView closeButton;
		final SSLExceptionDialog dialog;
		private LinearLayout backButton;

		PayDialogHeader(SSLExceptionDialog dialog, Context context) {
			super(context);
			this.dialog = dialog;
		}

		/**
		 * Creates new child instances on every call. setHeader clears the old children first, so
		 * they do not pile up.
		 */
		final void createViews() {
			// 左上角返回按钮
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DisplayUtil.dip2px(dialog.context, 30), DisplayUtil.dip2px(dialog.context, 20));
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			backButton = new LinearLayout(dialog.context);
			backButton.setLayoutParams(params);
			backButton.setGravity(Gravity.CENTER_VERTICAL);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			backIcon = new ImageView(dialog.context);
			backIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.theme.setStateColors((View) backIcon, 1073741836,
                    1073741837, 0);
			backButton.addView(backIcon);
			addView(backButton);

			// 标题
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			titleView = new PayImgTextView(dialog.context);
			titleView.setStyle(65282);
			titleView.setLayoutParams(params1);
			titleView.setEnabled(false);
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.sp2px(getContext(),17));
			titleView.setSingleLine();
			addView(titleView);

			// 关闭按钮
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					DisplayUtil.dip2px(dialog.context, 10),DisplayUtil.dip2px(dialog.context, 10));
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			closeButton = new ImageView(dialog.context);
			closeButton.setLayoutParams(params2);
			dialog.theme.setStateColors((View) closeButton,
					1073741830,
					1073741831, 0);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			addView(closeButton);
		}

		/**
		 * setHeaderText passes 0 for iconRes. The null guard covers calls made before createViews.
		 */
		private void setTitleText(CharSequence title, int iconRes) {
			if (titleView != null) {
				titleView.setText(title);
				titleView.setImageRes(iconRes);

				titleView.requestLayout();
			}
		}

		/**
		 * Showing either control turns off cancel-on-outside-touch. Hiding a control never turns
		 * it back on, so once it is disabled it stays disabled for this dialog.
		 */
		private void setControlsVisible(boolean isChildShow, boolean isParentShow) {
			if (isChildShow) {
				backButton.setVisibility(View.VISIBLE);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				backButton.setVisibility(View.GONE);
			}
			if (isParentShow) {
				closeButton.setVisibility(View.VISIBLE);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				closeButton.setVisibility(View.GONE);
			}
		}
	}

}
