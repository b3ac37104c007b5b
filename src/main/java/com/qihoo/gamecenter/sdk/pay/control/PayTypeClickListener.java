/*
 * Maps a menu selection to an action on SwitchPayTypeControl: type 1 starts function 2094, type 2
 * function 2093, type 3 the pay plugin; other types are ignored.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import com.qihoo.gamecenter.sdk.pay.view.SwitchPayTypeView.PayTypeListener;

class PayTypeClickListener implements PayTypeListener {

	final SwitchPayTypeControl control;

	PayTypeClickListener(SwitchPayTypeControl control) {
		this.control = control;
	}

	@Override
	public void onPayTypeSelected(int type) {
		switch (type) {
		case 1:
			control.startPayFunction(2094);
			break;
		case 2:
			control.startPayFunction(2093);
			break;
		case 3:
			control.callPayPlugin();
			break;
		default:
			break;
		}
	}

}
