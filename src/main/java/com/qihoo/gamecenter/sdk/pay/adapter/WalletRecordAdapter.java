/*
 * Lists wallet account records as SelectableItem entries. Each is drawn by a reused row view that
 * receives the record plus one adapter-wide enabled flag. The same flag decides whether rows are
 * clickable, so all rows are enabled or disabled together. setData swaps in a new list and
 * refreshes.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.view.QiHooWalletRecordListItemView;

import java.util.ArrayList;

public class WalletRecordAdapter extends BaseAdapter {

    private ArrayList records;
    private Context context;
    private boolean enabled = false;

    public WalletRecordAdapter(Context context, boolean enabled){
        this.context = context;
        records = new ArrayList();
        this.enabled = enabled;
    }

    /**
     * Returns the adapter's own list, so caller changes to it take effect at the next
     * notifyDataSetChanged.
     */
    public ArrayList getRecords() {
        return records;
    }

    @Override
    public boolean isEnabled(int position) {
        // The position is ignored: every row shares the enabled state fixed in the constructor, as
        // nothing else assigns it.
        return enabled;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
		return position >= 0 && position < this.getCount() ? position : -1;
    }

    public SelectableItem getRecord(int position) {
		// Null for an empty list or any position outside 0..count-1.
		return this.getCount() > 0 && position >= 0 && position < this.getCount() ? (SelectableItem) this.records.get(position) : null;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		WalletRecordViewHolder holder;
		if (convertView == null) {
			holder = new WalletRecordViewHolder();
			QiHooWalletRecordListItemView itemView = new QiHooWalletRecordListItemView(this.context);
			result = itemView;
			
			// 保存引用
			holder.itemView = itemView;
			// 附着视图
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (WalletRecordViewHolder) result.getTag();
		}
		holder.itemView.bindData(getRecord(position), this.enabled);
		return result;
	}
    
    public void setData(ArrayList records) {
		// No selection is kept here, so nothing needs resetting; a null list simply gives a count
		// of 0.
		this.records = records;
		this.notifyDataSetChanged();
		PayLog.log("QiHooWalletRecordAdapter", "setData: records size=", this.getCount());
    }

}
