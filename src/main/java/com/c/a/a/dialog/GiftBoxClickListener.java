/*
 * Handles clicks on the gift box buy button. It either refuses with a warning, or closes the
 * dialog and hands the "giftbox2" store item to the reward dispatch.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ServerFlags;

class GiftBoxClickListener extends ClickListener {
    final GiftBoxDialog dialog;

    GiftBoxClickListener(GiftBoxDialog giftBoxDialog) {
        this.dialog = giftBoxDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Comparing the listener's actor means clicks from any other actor this listener is
        // attached to are ignored.
        if (event.getListenerActor() == this.dialog.buyButton) {
            // While server flag 32 is set, the dialog stays open and only the warning appears.
            if (ServerFlags.hasFlag(32)) {
                this.dialog.screen.getGameApp().getHud().showWarning(BattleHelper.getLocalizedText("tip_game_state_disable_iap"));
                return;
            }
            this.dialog.hide();
            StoreItem giftBundle = ServiceLocator.injector().getInstance(GameProfile.class).stores.findItem("giftbox2");
            if (giftBundle != null) {
                BattleHelper.dispatchRewardEvent(giftBundle);
            }
        }
    }
}
