/*
 * Handles a click on a level button of a chapter panel. Locked buttons are ignored, and a running
 * app from the blocked list shows the blocked dialog. Otherwise the level starts through
 * BattleHelper or, for a type-2 chapter, may open the elder dialog.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class ChapterLevelListener extends ClickListener {
    /**
     * Supplies the chapter for each start. The level comes from the clicked actor, so one listener
     * can sit on several buttons.
     */
    final ChapterPanel panel;

    ChapterLevelListener(final ChapterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(final InputEvent inputEvent, final float x, final float y) {
        // The listener must be attached to a LevelButton; any other actor fails this cast.
        final LevelButton levelButton = (LevelButton)inputEvent.getListenerActor();
        if (!levelButton.isLocked()) {
            final int level = levelButton.getLevel();
            final GameController gameController = ServiceLocator.injector().getInstance(GameController.class);
            if (gameController.getScreen().getAppContext().findRunningApp(com.game.network.CheatAppList.blockedPackages) != null) {
                gameController.screen.getUi().showBlockedDialog();
            }
            else {
                // Type-2 chapters under the elder limit show a dialog instead of starting.
                // markRoundStart still runs in both branches.
                if (this.panel.chapter.type == 2 && gameController.screen.getGameData().player.hasUnbadgedSlots()) {
                    gameController.screen.getUi().showElderDialog(this.panel.chapter, level);
                }
                else {
                    BattleHelper.startChapterWithCheck(this.panel.chapter, level);
                    // The click sound plays only when the level starts directly, not when the
                    // elder dialog opens instead.
                    ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();
                }
                BattleHelper.markRoundStart();
            }
        }
    }
}
