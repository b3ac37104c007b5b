/*
 * Claims the diamond income of the gem shown in the owning panel. It hides the panel and asks
 * BattleSimulator for the gem's income. It goes on only if that amount is positive, the player can
 * take that many diamonds, and the gem is removed from the forge. Gem name id 306 plays a looping
 * music track and then schedules a MusicStopTask after a delay of 4; any other gem credits the
 * diamonds at once, with an animation, a sound and events 1016 and 1007.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.AnimationDef;

class RewardClaimRunnable implements Runnable {
    final PanelClickListener owner;
    private final GameProfile player;

    RewardClaimRunnable(PanelClickListener owner, GameProfile player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        this.owner.panel.hide();
        int rewardAmount = ServiceLocator.get().getInstance(BattleSimulator.class).getIncome(this.owner.panel.gem);
        // The conditions run left to right, so the gem is removed only after the amount and
        // capacity checks pass.
        if (rewardAmount > 0 && this.player.player.canAddDiamonds(rewardAmount) && this.player.player.gemForge.removeGem(this.owner.panel.gem)) {
            Music bgm;
            if (this.owner.panel.gem.nameId == 306) {
                MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
                // bgm stays null when music is disabled, and that null is what MusicStopTask
                // receives.
                bgm = null;
                if (musicManager.getMusicEnabled()) {
                    musicManager.stopHomeMusic();
                    bgm = Gdx.audio.newMusic(Gdx.files.internal("bgm_black_warlock.mp3"));
                    bgm.setLooping(true);
                    bgm.setVolume(musicManager.getMusicVolume());
                    bgm.play();
                }

                com.privodex.game.security.UiUtils.delay(this.owner.panel.game.getStage(), 4, new MusicStopTask(this, this.player, bgm));
            } else {
                this.player.player.addDiamonds(rewardAmount, 6);
                AnimationDef animationDef = this.player.spriteRes.get("diamond_light");
                Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(animationDef);
                ServiceLocator.get().getInstance(GameController.class).screen.getHud().showAnimation(animation, rewardAmount);
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
                ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            }
        }

    }
}
