/*
 * Handles clicks on the hero panel's interactive actors by matching the event's listener actor
 * against HeroPanel fields, then runs level-up logic or opens HUD screens. Level-up clicks follow
 * LevelUpButton's state code: level up by one, show the locked notice, or open the result view.
 * After a successful level-up it plays lvup, queues idle, and offers or withdraws the +10 popup
 * depending on whether money covers heroStats.sumDamageNext().
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.HeroStats;

class HeroPanelClickListener extends ClickListener {
    final HeroPanel panel;

    HeroPanelClickListener(HeroPanel heroPanel) {
        super();
        panel = heroPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor listenerActor = event.getListenerActor();
        // This listener still gets clicks in state 1, because LevelUpButtonListener's refusal only
        // blocks its own press effect.
        if (listenerActor == panel.levelUpButton) {
            int state = panel.levelUpButton.getState();
            GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
            int level = gameProfile.player.getHeroLevel();
            switch (state) {
                case 0:
                    // Level is compared with getMaxHp; when the check fails the click does
                    // nothing.
                    if (level < heroStats.getMaxHp()) {
                        BattleHelper.levelUpHero(1);
                        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
                        panel.heroActor.getState().setAnimation(0, "lvup", false);
                        // Idle is queued after lvup with a 0.5 s delay and loops, so the hero
                        // settles back into idle.
                        panel.heroActor.getState().addAnimation(0, "idle", true, 0.5F);
                        long cost = heroStats.sumDamageNext();
                        // A zero cost hides the popup, as does too little money.
                        if ((cost > 0L) && (gameProfile.player.getMoney() >= cost)) {
                            panel.showRewardPopup(cost);
                        } else {
                            panel.hideRewardPopup();
                        }
                    }
                    break;
                case 1:
                    // The locked notice appears only when a next stage exists, the debug flag is
                    // on and the player is not inForeignLand.
                    if ((heroStats.getStage(level + 1) != null) && (DebugFlags.showLockedLevelUp) && (!gameProfile.player.inForeignLand)) {
                        ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showLevelUpLocked();
                    }
                    break;
                case 2:
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
                    ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showResultView();
            }
        } else if ((listenerActor == panel.rewardPopup) && (panel.rewardPopup != null)) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
            HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
            // On false nothing else happens: no animation, and the popup keeps its current timer.
            if (BattleHelper.levelUpHero(10)) {
                panel.heroActor.getState().setAnimation(0, "lvup", false);
                panel.heroActor.getState().addAnimation(0, "idle", true, 0.5F);
                long cost = heroStats.sumDamageNext();
                GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                if ((cost > 0L) && (gameProfile.player.getMoney() >= cost)) {
                    panel.showRewardPopup(cost);
                } else {
                    panel.hideRewardPopup();
                }
            }
        } else if (listenerActor == panel.prestigeButton) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
            ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showPrestige();
        } else if (listenerActor == panel.heroActor) {
            panel.hideTip();
            ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showHeroData();
        } else if (listenerActor == panel.badgeImage) {
            GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            // The badge toggles display only while the wand is active; otherwise the click is
            // ignored.
            if (gameProfile.player.isCourageWandActive()) {
                ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().setBadgeEnabled(!gameProfile.player.isCourageWandShown());
            }
        }
    }
}
