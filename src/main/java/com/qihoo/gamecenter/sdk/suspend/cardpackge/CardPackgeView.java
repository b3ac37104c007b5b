/*
 * Full-screen card panel: a translucent dark backdrop holding a margined frame with a themed card
 * column and a close button in its top-right corner. The Activity constructor builds the layout
 * before binding data, because bindList needs the listView field that createListView sets during
 * layout. The card column shows a title, dividers, and then either the list or an empty message,
 * chosen by CardPackgeHelper.hasCards.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.suspend.style.ViewStyler;
import com.qihoo.gamecenter.sdk.support.theme.ThemeHelper;

import java.util.ArrayList;

public class CardPackgeView extends FrameLayout {
	private boolean compact = false;
	Activity activity = null;
	private int iconSize = 0;
	private ListView listView = null;
	
	/**
	 * The plain Context constructor builds nothing; activity stays null, so no child views are
	 * created.
	 */
	public CardPackgeView(Context context) {
		super(context);
	}
	
	public CardPackgeView(Activity activity, boolean compact) {
		super(activity);
		
		this.activity = activity;
		this.compact = compact;
		
		init();
	}

	private View createCloseButton() {
		View view = null;
		if (activity != null) {
			ImageView closeBtn = new ImageView(activity);
			// Relies on iconSize, which createRootLayout sets to 28 dp before adding this button.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT);
			closeBtn.setLayoutParams(params);
			ViewStyler styler = ViewStyler.getInstance(mContext);
			styler.setStateDrawable(closeBtn, 4194530, 4194531, 4194530);
			// Tapping close finishes the host activity, ending the card screen.
			closeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (activity != null) {
						activity.finish();
					}
				}
			});
			view = closeBtn;
		}
		return view;
	}

	private LayoutParams createContentParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Default margins are 5 dp at the sides and 45 dp top and bottom. In compact (landscape)
		// mode they become 60 dp at the sides and 15 dp top and bottom, trading height for width.
		params.leftMargin = params.rightMargin = DisplayUtil.dipToPx(mContext, 5);
		params.topMargin = params.bottomMargin = DisplayUtil.dipToPx(mContext, 45);
		if (compact) {
			params.leftMargin = params.rightMargin = DisplayUtil.dipToPx(mContext, 60);
			params.topMargin = params.bottomMargin = DisplayUtil.dipToPx(mContext, 15);
		}
		return params;
	}
	
	public View createDivider(int height, int color) {
		View view = null;
		if (activity != null) {
			view = new View(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			view.setLayoutParams(params);
			view.setBackgroundColor(color);
		}
		return view;
	}
	
	protected void init() {
		setupLayout();
		bindList();
	}
	
	protected void setupLayout() {
		setBackgroundColor(0x40000000);
		View layout = createRootLayout();
		if (layout != null) {
			addView(layout);
		}
	}
	
	protected void bindList() {
		// Nothing is bound if the list was never created or the reload yields no cards.
		if (listView != null && activity != null) {
			ArrayList items = CardPackgeHelper.loadCards(activity);
			if (items != null && items.size() > 0) {
				CardPackgeAdapter adapter = new CardPackgeAdapter(activity, items);
				listView.setAdapter(adapter);
			}
		}
	}
	
	protected View createRootLayout() {
		View view = null;
		if (activity != null) {
			// Computed here, before creating the card layout and close button, which both depend
			// on it.
			iconSize = DisplayUtil.dipToPx(mContext, 28);
			FrameLayout layout = new FrameLayout(activity);
			layout.setLayoutParams(createContentParams());
			layout.addView(createCardLayout());
			layout.addView(createCloseButton());
			view = layout;
		}
		return view;
	}

	protected View createCardLayout() {
		View view = null;
		if (activity != null) {
			LinearLayout cardLayout = new LinearLayout(activity);
			cardLayout.setOrientation(LinearLayout.VERTICAL);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The card is inset by a quarter of the icon size so the corner close button overlaps
			// its edge; for example, a 56 px icon gives 14 px margins.
			int margins = iconSize / 4;
			params.setMargins(margins, margins, margins, margins);
			cardLayout.setLayoutParams(params);

			ThemeHelper theme = ThemeHelper.getInstance(activity);
			theme.setBackground(cardLayout, 201326729);
			cardLayout.addView(createTitleView());
			cardLayout.addView(createDivider(2, 0xffdddddd));
			// The choice is made at layout time, so the list view exists only if cards were
			// present then; bindList loads them again afterwards.
			if (CardPackgeHelper.hasCards(activity)) {
				// A 10 dp light band between two 2 px grey lines separates the title from the
				// list.
				cardLayout.addView(createDivider(DisplayUtil.dipToPx(activity, 10), 0xfff4f4f4));
				cardLayout.addView(createDivider(2, 0xffdddddd));
				cardLayout.addView(createListView());
			} else {
				cardLayout.addView(createEmptyView());
			}
			view = cardLayout;
		}
		return view;
	}

	protected View createTitleView() {
		View view = null;
		if (activity != null) {
			final int titleHeight = DisplayUtil.dipToPx(activity, 55);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
			params.gravity = Gravity.CENTER;
			
			TextView title = new TextView(activity);
			title.setGravity(Gravity.CENTER);
			title.setLayoutParams(params);
			title.setTextColor(0xff333333);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 18));
			title.setText("卡包");
			
			view = title;
		}
		return view;
	}
	
	protected View createListView() {
		View view = null;
		if (activity != null) {
			// Zero height with weight 1 makes the list fill the space below the title in the
			// vertical card column.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1;
			
			ListView listView = new ListView(activity);
			listView.setLayoutParams(params);
			listView.setDividerHeight(0);
			// A transparent selector, divider and cache hint remove the list's own chrome, so rows
			// draw their own separators.
			listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
			listView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
			listView.setCacheColorHint(Color.parseColor("#00000000"));
			listView.setFooterDividersEnabled(false);
			listView.setBackgroundColor(0xfff4f4f4);
			listView.setLayoutParams(params);
			// Kept in the field so bindList can attach the adapter after layout.
			view = this.listView = listView;
		}
		return view;
	}
	
	protected View createEmptyView() {
		View view = null;
		if (activity != null) {
			// Uses the same weighted params as the list, so the message centres in the remaining
			// area.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.weight = 1;
			
			TextView emptyView = new TextView(activity);
			emptyView.setBackgroundColor(0xfff4f4f4);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(params);
			emptyView.setTextColor(0xff666666);
			emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 16));
			emptyView.setText("没有卡包信息");
			view = emptyView;
		}
		return view;
	}
}
