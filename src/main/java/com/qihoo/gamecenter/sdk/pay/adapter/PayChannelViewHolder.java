/*
 * Caches the four child views of one payment channel row so the adapter need not look them up
 * again when the row is recycled.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PayChannelViewHolder {

	/**
	 * 图标
	 */
	ImageView iconView;
	
	/**
	 * 标题
	 */
	TextView titleText;
	
	/**
	 * 优惠
	 */
	TextView discountText;
	
	/**
	 * 角标
	 */
	ImageView badgeIcon;
	
}
