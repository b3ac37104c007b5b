/*
 * Caches one row's text views and writes a CardInfo into them on bind. Tapping the row's copy
 * button copies the bound card's value to the clipboard and shows a success or failure toast.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.support.share3rd.ClipboardUtil;

import android.widget.TextView;

public class ItemHolder {

	public ItemHolder(CardPackgeAdapter a, final CardPackgeItemView view) {
		adapter = a;
		if (view != null) {
			titleView = view.getTitleView();
			valueView = view.getValueView();
			copyButton = view.getCopyButton();
			copyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps before the first bind do nothing because item is still null; after a
					// rebind, the click copies the latest card.
					if (null != adapter.context && item != null) {
						if (ClipboardUtil.copyText(adapter.context, item.value)) {
							ToastUtils.show(adapter.context, "复制成功！");
						} else {
							ToastUtils.show(adapter.context, "复制失败！");
						}
					}
				}
			});
		}
	}

	public void bind(CardInfo item) {
		if (null != item) {
			titleView.setText(item.name);
			valueView.setText(item.value);
			this.item = item;
		}
	}

	CardInfo item = null;
	private TextView titleView;
	private TextView valueView;
	private TextView copyButton;
	final CardPackgeAdapter adapter;

}
