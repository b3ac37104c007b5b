/*
 * Requests a boss fight from the server once the player holds every required boss item, and
 * otherwise shows a short HUD message. The fight itself starts only from the callback's success
 * path.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;

class BossItemClickListener extends ClickListener{
    final HeroVestigeDialog owner ;
    BossItemClickListener(HeroVestigeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        // Nothing is sent unless every type-6 chapter has its boss item. Otherwise only a HUD message is shown.
        if (gameProfile.player.allOwnedOfType(6) ) {
            //充满的话, 才能去打boss
            ServerSyncService serverSyncService = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
            // Action 6 carries the player's hero level and stage. BossFillCallback calls
            // tryStartFight on the owning dialog when the server reports success.
            ActionParams actionParams = new ActionParams(6);
            actionParams.paramInt1 = gameProfile.player.getHeroLevel();
            actionParams.paramInt2 = gameProfile.player.getStage();
            serverSyncService.send(
                actionParams,
                true,
                new BossFillCallback(this)
            );
        }else {
            owner.screen.getGameApp().getHud().showMessage("boss item is not full");
        }

    }
}
