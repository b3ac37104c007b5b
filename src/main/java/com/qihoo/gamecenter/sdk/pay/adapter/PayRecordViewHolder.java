/*
 * Holds a record row view so getView can reuse it and toggle its expanded state.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import com.qihoo.gamecenter.sdk.pay.view.PayRecordListItemView;

class PayRecordViewHolder {

	/**
	 * 交易记录列表项
	 */
	PayRecordListItemView itemView;
	
}
