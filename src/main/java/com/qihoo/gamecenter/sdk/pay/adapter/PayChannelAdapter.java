/*
 * Shows one row per payment channel from the list given at construction. getView builds a
 * PayChannelItemView the first time and stores its child views in a PayChannelViewHolder, kept as
 * the row's tag. A recycled view gets its holder back from that tag. bindView then loads the icon,
 * sets the title, and shows the discount line for only one channel code. The adapter keeps the
 * list it was handed, not a copy, and a null list gives zero rows.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.center.channel.PayChannelItemView;

import java.util.List;

/**
 * 充值方式列表适配器
 *
 */
public class PayChannelAdapter extends BaseAdapter {

	/**
	 * getChannel casts each element to PayChannelInfo, so every entry must be of that type or a
	 * ClassCastException follows.
	 */
	private List channels;
    private Context context;

    public PayChannelAdapter(Context context, List llChannels){
        channels = llChannels;
        this.context = context;
    }


    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;

		// With a null list, result stays null; getCount reports 0 in that case, so no rows are
		// requested.
		if (this.channels != null) {
			PayChannelViewHolder holder;

			if (convertView == null) {
				holder = new PayChannelViewHolder();
				PayChannelItemView itemView = new PayChannelItemView(this.context);
				result = itemView;

				holder.iconView = itemView.getIconView();
				holder.titleText = itemView.getTitleView();
				holder.discountText = itemView.getDiscountView();
				holder.badgeIcon = itemView.getBadgeView();

				result.setTag(holder);
				
			} else {
				// The recycled view is assumed to be one built above, so its tag is the holder set
				// there.
				result = (PayChannelItemView) convertView;
				holder = (PayChannelViewHolder) result.getTag();
			}
			
			PayChannelInfo entity = getChannel(position);
			bindView(holder, entity);
		}
		return result;
    }
    
    /**
     * 获取某项数据
     *
     */
	public PayChannelInfo getChannel(int position) {
		// No bounds check here: an out-of-range position throws from List.get instead of returning
		// null.
		return this.channels != null ? (PayChannelInfo) this.channels.get(position) : null;
    }
    
    /**
     * 视图与数据绑定
     * 
     * @param holder 视图封装
     * @param entity 数据实体
     */
    private void bindView(PayChannelViewHolder holder, PayChannelInfo entity) {
		if (holder != null && entity != null) {
			PayResourceLoader.with(this.context).load(holder.iconView, entity.getIconUrl());

			holder.titleText.setText(entity.getName());

			// Only the code "ZFB_DAIKOU", compared ignoring case, shows a discount text. Every
			// other row hides it with GONE, so a recycled row never keeps an earlier discount.
			// getChannelCode must not return null here.
			if (entity.getChannelCode().equalsIgnoreCase("ZFB_DAIKOU")) {
				// 支付宝代扣
				holder.discountText.setText(entity.getDiscountText());
				holder.discountText.setVisibility(View.VISIBLE);
			} else {
				holder.discountText.setVisibility(View.GONE);
			}
		} else {
			// A missing holder or entity is logged rather than thrown; the text from
			// PayUtils.describeCallSite(3) is appended to the message.
			PayLog.log("PayChannelAdapter", "空指针异常：" + PayUtils.describeCallSite(3));
		}
    }
}
