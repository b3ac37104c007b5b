/*
 * Shared click listener for the remove-gem dialog's three buttons, which it tells apart by
 * comparing the event's listener actor with each button field. Removing a gem needs 100 diamonds,
 * 50 fragments, 40 of item 5002 and 30 of item 5003. When all are met, a confirmation runs
 * RemoveGemAction; otherwise a red HUD message appears.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class RestoreMenuListener extends ClickListener {
    final RemoveGemDialog dialog;

    RestoreMenuListener(RemoveGemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        GameProfile gameData = ServiceLocator.current().getInstance(GameProfile.class);
        if(actor == dialog.removeButton) {
            ServiceLocator.current().getInstance(MusicManager.class).playClickSound();
            if(gameData.player.getDiamond() >= 100 && gameData.player.getFragment() >= 50 && gameData.player.getItemCount(5002) >= 40 && gameData.player.getItemCount(5003) >= 30) {
                dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_remove_gem_info"), new RemoveGemAction(this, gameData));
            } else {
                dialog.screen.getGameApp().getHud().showText(BattleHelper.getLocalizedText("tip_levelup_no_available"), Color.RED);
            }
        } else if(actor == dialog.addDiamondButton) {
            dialog.screen.showDiamondNotEnough();
        } else if(actor == dialog.addGoldenButton) {
            // The golden button offers to buy the fragments still missing up to 50, at 4 diamonds
            // each. For example, 38 fragments gives missing 12 and a cost of 48, both passed to
            // GoldenFragmentAction.
            int fragment = gameData.player.getFragment();
            int missing = 50 - fragment;
            int diamond = 4 * missing;
            dialog.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_your_golden_fragment", fragment, diamond, missing), new GoldenFragmentAction(this, gameData, diamond, missing));
        }
    }
}
