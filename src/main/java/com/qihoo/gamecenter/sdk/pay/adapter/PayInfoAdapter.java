/*
 * Backs a list of payment detail rows, each drawn by a PayInfoItemView that receives this adapter
 * when it is created. Items only ever grow: addItems appends a non-empty batch and refreshes the
 * list. getView passes the model at each position to the row view through a holder kept in the
 * view's tag.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.pay.modules.PayInfoModel;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoItemView;

import java.util.ArrayList;
import java.util.List;

public class PayInfoAdapter extends BaseAdapter {

	public PayInfoModel payInfo;
	
	private ListView listView;
	
	private Context context;
	
	/**
	 * Starts empty, so getCount is 0 until addItems is called; getView casts each entry to
	 * PayInfoModel.
	 */
	private List items = new ArrayList();
	
	/**
	 * 是否可折叠
	 */
	private boolean expandable;
	
	public PayInfoAdapter(Context context, ListView listView, boolean expandable) {
		this.context = context;
		this.listView = listView;
		this.expandable = expandable;
	}

	/**
	 * 添加更多项
	 * 
	 * @param payInfoItems 支付详情项集合
	 */
	public void addItems(List payInfoItems) {
		// A null or empty batch is ignored, so no refresh is triggered for it.
		if (payInfoItems != null && payInfoItems.size() > 0) {
			this.items.addAll(payInfoItems);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 是否可折叠
	 * 
	 * @return 是否可折叠
	 */
	public boolean isExpandable() {
		return this.expandable;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		PayInfoViewHolder holder;
		if (convertView == null) {
			holder = new PayInfoViewHolder();
			PayInfoItemView itemView = new PayInfoItemView(this.context, this);
			result = itemView;
			
			// 保存引用
			holder.itemView = itemView;
			
			// 附着视图
			result.setTag(holder);
		} else {
			result = convertView;
			// The tag is assumed to be the holder set when this view was first built, so its
			// itemView is reused and rebound below.
			holder = (PayInfoViewHolder) result.getTag();
		}

		// 数据绑定
		holder.itemView.setData((PayInfoModel) this.items.get(position));
		return result;
	}
	
}
