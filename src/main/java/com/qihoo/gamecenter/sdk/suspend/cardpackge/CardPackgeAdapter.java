/*
 * Supplies a list of CardInfo entries to a list widget. Each new row gets a CardPackgeItemView
 * with an ItemHolder stored in its tag, so recycled rows are rebound instead of rebuilt.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CardPackgeAdapter extends BaseAdapter {

	Context context;

	public CardPackgeAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return (null != items) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != items) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null == items) {
		} else {
			ItemHolder holder = null;
			final CardInfo item = (CardInfo) items.get(position);
			if (null == convertView) {
				CardPackgeItemView itemView = new CardPackgeItemView(context);
				holder = new ItemHolder(this, itemView);
				itemView.setTag(holder);
				view = itemView;
			} else {
				// A recycled row must carry the ItemHolder set when it was created. If its tag
				// holds none, the row view returned is null.
				holder = (ItemHolder) convertView.getTag();
				view = convertView;
			}
			if (null != holder)
				holder.bind(item);
			else
				view = null;
		}
		return view;
	}

	private ArrayList items;

}
