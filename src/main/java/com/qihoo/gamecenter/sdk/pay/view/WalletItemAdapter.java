/*
 * Feeds a list view with WalletItemView rows built from a list of ItemData, and reuses recycled
 * rows through a WalletItemHolder stored as the view's tag.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class WalletItemAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<WalletItemView.ItemData> items = new ArrayList<WalletItemView.ItemData>();

	public WalletItemAdapter(Context context_, ArrayList<WalletItemView.ItemData> items_) {
		context = context_;
		// The caller's list is kept by reference, so later changes to it show on the next
		// getCount.
		items = items_;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	public WalletItemView.ItemData getItemAt(int i) {
		int size = getCount();
		// Out-of-range positions give null instead of throwing; with 3 items, i = 3 returns null,
		// and getView then binds that null.
		if (size > 0 && i >= 0 && i < size) {
			return items.get(i);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return (i >= 0 && i < getCount()) ? i : -1;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		WalletItemHolder holder = null;

		if (null == view) {
			holder = new WalletItemHolder();
			WalletItemView selectableItemView = new WalletItemView(context);
			holder.itemView = selectableItemView;
			view = selectableItemView;
			view.setTag(holder);
		} else {
			holder = (WalletItemHolder) view.getTag();
		}

		holder.itemView.bind(getItemAt(i));

		return view;
	}
}
