/*
 * Handles taps on the payment dialog's OK button by asking the pay manager for the result again,
 * for at most 20 taps per pending item.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.WeChatPayManager;
import com.framework.core.service.ServiceLocator;

class QrPaymentTapListener extends ClickListener {
    final QrPaymentDialog dialog;

    QrPaymentTapListener(QrPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (event.getListenerActor() == this.dialog.okButton) {
            // Post-increment: taps 1 to 20 see the values 0 to 19 and send a query; the 21st tap
            // and later only raise the counter.
            int i = this.dialog.tapCount++;
            if (i < 20) {
                this.dialog.okButton.setVisible(false);
                ServiceLocator.get().getInstance(WeChatPayManager.class).queryPayResult(true);
            }
        }
    }
}
