/*
 * Lists payment order records, drawing only the selected position expanded. selectItem records
 * that position. getView then expands the matching row with its record, remembers it as the last
 * clicked view, and collapses every other row. Each row is then bound to its record and the
 * current expand id. setData replaces the whole list and clears the selection when the new list is
 * null or empty. expandItem and collapseItem let callers toggle a visible row directly.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.view.PayRecordListItemView;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

    private ArrayList records;
    private Context context;
    /**
     * -1 means nothing is selected; no row expands in getView until selectItem stores a matching
     * position.
     */
    private int selectedPosition = -1;        // checked position
    private View lastClickedView = null;
    /**
     * Set through setExpandId and passed unchanged to every row's bindData call in getView.
     */
    private long expandId = 0;
    private Intent intent;

    public PayRecordAdapter(Context context, Intent intent) {
        this.context = context;
        records = new ArrayList();
        this.intent = intent;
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
		// Out-of-range positions give -1; with 3 records, position 3 returns -1 and position 2
		// returns 2.
		return position >= 0 && position < this.getCount() ? position : -1;
    }

    public PayOrderInfo getRecord(int position) {
		// Returns null for an empty list or any position outside 0..count-1, for example -1, or 5
		// in a list of 5.
		return this.getCount() > 0 && position >= 0 && position < this.getCount() ? (PayOrderInfo) this.records
				.get(position) : null;
    }

    public View getLastClickedView() {
        return lastClickedView;
    }
    
    public void setExpandId(long id) {
    	expandId = id;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;

		PayRecordViewHolder holder;

		if (convertView == null) {
			holder = new PayRecordViewHolder();
			PayRecordListItemView itemView = new PayRecordListItemView(
					this.context, intent);
			result = itemView;

			// 保存引用
			holder.itemView = itemView;
			// 附着视图
			result.setTag(holder);

		} else {
			result = convertView;
			holder = (PayRecordViewHolder) result.getTag();
		}

		// Rows are recycled, so every call must either expand or collapse the view; otherwise a
		// reused expanded row would stay open at a new position. Expansion happens before
		// bindData.
		if (this.selectedPosition == position) {
			holder.itemView.expand(getRecord(position));
			this.lastClickedView = holder.itemView;
			TraceLogger.debug(LOG_TAG, "mLastClickedView=", this.lastClickedView, " pos=", position);
		} else {
			holder.itemView.collapse();
		}

		holder.itemView.bindData(getRecord(position), this.expandId);

		return result;
	}
    
    public void setData(ArrayList records) {
		// A null or empty list clears the selection and the remembered view, so an old position
		// cannot expand a row of a later list. A non-empty list keeps the old selection index.
		if (records == null || records.isEmpty()) {
			this.selectedPosition = -1;
			this.lastClickedView = null;
		}
		// The caller's list is kept as is, not copied; a null list gives a count of 0.
		this.records = records;
		this.notifyDataSetChanged();
		TraceLogger.debug(LOG_TAG, "setData: records size=", this.getCount());
    }

	public void selectItem(int position) {
		this.selectedPosition = position;
		// The index is stored even when out of range, but only an in-range record is marked
		// enabled; selectItem(-1) clears the selection without touching any record.
		if (position >= 0 && position < this.getCount()) {
			this.getRecord(position).setEnabled(true);
		}
	}
    
	/**
	 * The item in listview is expanded or not.
	 * 
	 * @return Returns true if this item is expanded.
	 */
	public boolean isItemExpanded(View itemView) {
		if (itemView instanceof PayRecordListItemView) {
			return ((PayRecordListItemView) itemView).isExpanded();
		} else {
			return false;
		}
	}
    
    /**
     * Collapse list item.
     */
	public void collapseItem(View itemView) {
		if (itemView instanceof PayRecordListItemView) {
			((PayRecordListItemView) itemView).collapse();
		}
	}

	/**
	 * Expand list item.
	 */
    public void expandItem(View itemView, int position) {
		TraceLogger.debug(LOG_TAG, "-----------> showExpendview, pos = ", position);
		// Views of another type are ignored. selectedPosition is not updated here, so a later
		// getView for this row collapses it unless selectItem was also called.
		if (itemView instanceof PayRecordListItemView) {
			((PayRecordListItemView) itemView).expand(getRecord(position));
			// last clicked view
			this.lastClickedView = itemView;
		}
    }

	private static final String LOG_TAG = "PayRecordAdapter";
}
