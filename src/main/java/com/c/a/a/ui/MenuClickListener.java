/*
 * Dispatches clicks on the top bar's controls, telling them apart by the listener actor in a fixed
 * order. A positive lockTime sends every click to the blocked dialog instead. Most branches open a
 * dialog through the DialogManager. The egg branch is two-step: while the wandering dragon is
 * inactive, it releases the dragon, and a later click opens the arena.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.artifactui.DragonActor;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class MenuClickListener extends ClickListener {
	final TopBar owner;

	MenuClickListener(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float fx, float fy) {
		Actor actor = event.getListenerActor();
		if (owner.game.getGameApp().getGameData().player.lockTime > 0) {
			owner.game.getGameApp().getUi().showBlockedDialog();
		} else if (actor == owner.statusPanel) {
			DialogManager manager = owner.game.getGameApp().getUi();
			if (manager.stageSelectDialog != null) {
				ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
			}
			// In mode 2, stage select opens with argument 2, and half a second later
			// FocusActorRunnable points a bubble at its dragon card.
			if (ModeFlags.isMode(2)) {
				MainDialog dialog = manager.showStageSelect(2);
				UiUtils.runDelayed(owner.game, 0.5f, new FocusActorRunnable(this, dialog, manager));
			} else {
				manager.showDefaultStageSelect();
			}
		} else if (actor == owner.event1Button) {
			owner.game.getGameApp().getUi().showWelcomeDialog();
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		} else if (actor == owner.specialEvent && owner.specialEvent != null) {
			owner.game.getGameApp().getUi().showSpecialEvent();
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		} else if (actor == owner.event2Button && owner.event2Button != null) {
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			// Only while the courage wand is inactive does this open the dialog. A countdown of
			// exactly 0 is first reset to 356400, and any other value is kept. This branch and the
			// next two play no click sound.
			if (!profile.player.isCourageWandActive()) {
				if (profile.player.courageCountdown == 0) {
					profile.player.courageCountdown = 356400f;
				}
				owner.game.getGameApp().getUi().showCourageWand();
			}
		} else if (actor == owner.event3Button && owner.event3Button != null) {
			owner.game.getGameApp().getUi().showConfigDialog();
		} else if (actor == owner.pendingNotice && owner.pendingNotice != null) {
			// ModeTimeCallback hands whatever calendar arrives, possibly null, to the date dialog.
			BattleHelper.requestServerTime(new ModeTimeCallback(this), true);
		} else if (actor == owner.challengeButton) {
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			// Travels to the other land: the foreign one from home, home from the foreign one.
			owner.game.getGameApp().getUi().showTravelTime(!profile.player.inForeignLand);
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		} else if (actor == owner.unlimitButton || actor == owner.secondUnlimitButton) {
			owner.game.getGameApp().getUi().showEndless();
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		} else if (actor == owner.eggButton) {
			// Without chapter eggs, only the egg tip fades. With eggs, the dragon is centred on
			// the egg button's stage bounds, so bounds (100, 50, 40, 40) put it at (120, 70). Its
			// wander is then reset, it is activated, and the reward is hidden.
			if (ServiceLocator.get().getInstance(GameProfile.class).player.chapterEggs.size > 0) {
				if (owner.wanderingCharacter.isActive()) {
					owner.game.getGameApp().getUi().showArena();
				} else {
					Rectangle bounds = UiUtils.getStageBounds((Actor) owner.eggButton);
					DragonActor dragon = owner.wanderingCharacter;
					dragon.setPosition(
							bounds.x + bounds.width / 2,
							bounds.y + bounds.height / 2);
					dragon.resetWander();
					dragon.setActive(true);
					owner.setRewardVisible(false);
				}
			} else {
				owner.eggButton.fadeTip();
			}
		}
	}
}
