/*
 * Holds the row view so a recycled row can be rebound to new payment detail data.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import com.qihoo.gamecenter.sdk.pay.view.PayInfoItemView;

class PayInfoViewHolder {

	/**
	 * 支付详情列表项视图
	 */
	public PayInfoItemView itemView;
	
}
