/*
 * Carries the row view that WalletItemAdapter keeps as a recycled row's tag.
 */
package com.qihoo.gamecenter.sdk.pay.view;

/* 为钱包Item项提供视图的包装器*/
class WalletItemHolder {
	WalletItemView itemView;		// 包装类对象
}
