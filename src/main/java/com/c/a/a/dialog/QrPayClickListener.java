/*
 * Lets the user request a payment check by tapping QrPayDialog's confirm button. Each accepted tap
 * hides the button and calls queryPayResult(true). The post-increment test allows 20 taps per QR
 * code, since showQrCode resets tapCount to 0.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.WeChatPayManager;
import com.framework.core.service.ServiceLocator;

class QrPayClickListener extends ClickListener {
	final QrPayDialog dialog;

	QrPayClickListener(QrPayDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		if(actor==dialog.confirmButton && dialog.tapCount++ < 20){
			dialog.confirmButton.setVisible(false);
			// 查询支付结果
			ServiceLocator.get().getInstance(WeChatPayManager.class).queryPayResult(true);
		}
	}
}
