/*
 * Holds a wallet record row view so recycled rows can be rebound without being rebuilt.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import com.qihoo.gamecenter.sdk.pay.view.QiHooWalletRecordListItemView;

class WalletRecordViewHolder {
	
	/**
	 * 钱包账户记录
	 */
	QiHooWalletRecordListItemView itemView;
	
}
