/*
 * Routes a pay-method click: it hides the dialog, then asks the owner to confirm the purchase with
 * method 1 or 2, or starts a prepay for the invite button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.WeChatPayManager;
import com.framework.core.service.ServiceLocator;

class PurchaseClickListener extends ClickListener {
    final PayMethodDialog dialog;

    PurchaseClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the PayButton this shared listener was added to, even when the
        // press lands on its label.
        Actor actor = event.getListenerActor();
        dialog.hide();
        WeChatPayManager manager = ServiceLocator.instance().getInstance(WeChatPayManager.class);
        if (actor == dialog.alipayButton) {
            dialog.owner.showPurchaseConfirm( dialog.item, 1 );
        } else if (actor == dialog.weixinButton) {
            dialog.owner.showPurchaseConfirm( dialog.item, 2 );
        } else if (actor == dialog.inviteButton) {
            // The invite choice goes straight to WeChatPayManager with the same method code 2 as
            // weixinButton and skips the confirmation step.
            manager.startPrepay( dialog.item, 2 );
        }
    }
}
