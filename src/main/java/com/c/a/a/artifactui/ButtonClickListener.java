/*
 * Handles taps on a chapter panel's unlock tile, farm tile and egg image. A single instance is
 * attached to all three, so it tells them apart by the event's listener actor. A farm tap opens
 * the farm dialog or shows a tip. An unlock tap grants the chapter's all-star reward once and
 * flags the mission done. An egg tap starts a two-second wobble that ends in a HatchRunnable.
 * Every branch reads the panel's fields directly, so ChapterPanel.buildLayout must have created
 * them before a click can arrive.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.action.WobbleAction;

class ButtonClickListener extends ClickListener {
    final ChapterPanel panel;

    ButtonClickListener(final ChapterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(final InputEvent inputEvent, final float x, final float y) {
        final Actor listenerActor = inputEvent.getListenerActor();
        // A locked panel (no star progress, see refreshView) ignores every tap, egg taps included,
        // and plays no sound.
        if (!this.panel.locked) {
            if (listenerActor == this.panel.farmButton) {
                final GameController gameController = ServiceLocator.injector().getInstance(GameController.class);
                // refreshView selects the farm tile while the chapter has no progress or its stage
                // is below 4; in that state only the unlock-condition tip is shown.
                if (!this.panel.farmButton.isSelected()) {
                    gameController.screen.getUi().showFarmDialog(this.panel.chapter);
                    ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();
                }
                else {
                    gameController.screen.getHud().showMessage(BattleHelper.getLocalizedText("tip_farming_unlock_con"));
                }
            }
            else if (listenerActor == this.panel.unlockButton) {
                // refreshView marks this tile selected below 20 stars or once the reward is
                // claimed, so the tap only plays the empty click sound.
                if (this.panel.unlockButton.isSelected()) {
                    ServiceLocator.injector().getInstance(MusicManager.class).playNullClickSound();
                }
                else {
                    final GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
                    final GameController gameController2 = ServiceLocator.injector().getInstance(GameController.class);
                    // The mission flag guards the grant: a chapter already flagged skips the
                    // reward but still posts the events and plays the click sound below.
                    if (!gameProfile.player.isMissionDone(this.panel.chapter.id)) {
                        // Foreign chapters pay through addCoins and prefix the silver-coin text;
                        // the others pay through addTraceSrc1.
                        if (this.panel.chapter.isForeign()) {
                            gameProfile.player.addCoins(this.panel.chapter.allStarRewards, 3);
                            gameController2.screen.getHud().showText(BattleHelper.getFormattedText("tip_get_something", BattleHelper.getLocalizedText("text_silver_coin_wealth") + BattleHelper.getLocalizedText(this.panel.chapter.allStarRewards)), Color.WHITE);
                        }
                        else {
                            gameProfile.player.addTraceSrc1(this.panel.chapter.allStarRewards, 3);
                            gameController2.screen.getHud().showText(BattleHelper.getFormattedText("tip_get_something", BattleHelper.getLocalizedText(this.panel.chapter.allStarRewards)), Color.WHITE);
                        }
                        // Setting the flag before refreshView makes refreshView select the unlock
                        // tile, so later taps on this panel only play the empty click sound.
                        gameProfile.player.setMissionFlag(this.panel.chapter.id, true);
                        ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
                        this.panel.refreshView();
                    }
                    ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
                    ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
                    ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();
                }
            }
            else if (listenerActor == this.panel.eggImage) {
                final GameProfile gameProfile2 = ServiceLocator.injector().getInstance(GameProfile.class);
                final int id = this.panel.chapter.id;
                final int value = gameProfile2.player.chapterEggs.get(id, 0);
                // A missing entry reads as 0, so a chapter without a stored egg ignores the tap.
                if (value > 0) {
                    // shake the egg, then hatch it once the animation ends
                    final WobbleAction wobble = Actions.action(WobbleAction.class);
                    wobble.setDuration(2.0f);
                    wobble.amplitude = 20.0f;
                    wobble.frequency = 25.132742f;
                    // Clearing actions drops any wobble still running, and disabling touch blocks
                    // repeat taps during the two seconds; HatchRunnable.run turns touch back on.
                    this.panel.eggImage.clearActions();
                    this.panel.eggImage.setTouchable(Touchable.disabled);
                    this.panel.eggImage.addAction(Actions.sequence(wobble, Actions.run(new HatchRunnable(this, gameProfile2))));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_click_egg.mp3");
                }
            }
        }
    }
}
