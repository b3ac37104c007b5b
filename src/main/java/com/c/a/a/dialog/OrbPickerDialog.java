/*
 * Dialog for choosing an orb for one equipped slot. It builds a three-by-two grid of six PetSlot
 * actors, all sharing one OrbClickListener. refreshOrbs(slot) must run before the dialog is shown:
 * it records the target slot and fills the grid with owned orbs that are not equipped anywhere,
 * hiding the unused slots. The confirm button, relabeled as remove, clears that slot through
 * result. getAnimation keeps one looping animation per sprite name for the slots to draw.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.data.Tower;
import com.privodex.game.security.ObfuscatedInt;

public class OrbPickerDialog extends BaseDialog {

	public OrbPickerDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		initUi();
	}

	private void initUi() {
		orbGrid = new ActorGrid(3, 2, true);
		orbGrid.setSpacing(10, 15);

		// The grid has exactly six slots, so refreshOrbs shows at most six candidate orbs and
		// drops any beyond the sixth.
		for (int i = 0; i < 6; i++) {
			PetSlot slot = new PetSlot(this);
			slot.addListener(orbClickListener);
			orbGrid.addActor(slot);
		}

		setContent(orbGrid, 80, 40, 10, 40);

		confirmButton.setText(BattleHelper.getLocalizedText("text_remove"));
		removeButtons(false, true);

		setPreferredSize(690, 580);
		setMessage(BattleHelper.getLocalizedText("text_choose_orb"));
	}

	public Animation getAnimation(Tower tower) {
		// The cache is keyed by sprite name. Each entry is built once from the shared
		// AnimationCache frames at 0.1 seconds per frame in LOOP mode, so later calls for the same
		// tower return the same Animation object.
		Animation animation = animationCache.get(tower.spriteName);
		if (animation == null) {
			Animation rawAnimation = ServiceLocator.get()
					.getInstance(AnimationCache.class)
					.getAnimation(tower.spriteName);
			animation = new Animation(0.1f, rawAnimation.getKeyFrames());
			animation.setPlayMode(Animation.PlayMode.LOOP);
			animationCache.put(tower.spriteName, animation);
		}

		return animation;
	}

	@Override
	protected void result(Object object) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		// Removing stores 0 at the slot recorded by refreshOrbs, then refreshes the stage select
		// view so it shows the empty slot.
		profile.player.equippedOrbs.set(slotIndex, 0);
		screen.stageSelectDialog.refresh();
	}

	public void refreshOrbs(int slot) {
		// OrbClickListener and result both read slotIndex later, so this assignment is what ties
		// the dialog to one slot.
		slotIndex = slot;
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		IntMap<ObfuscatedInt> mining = profile.player.orbs;

		Tower currentOrb = profile.orbs.get(profile.player.equippedOrbs
				.get(slotIndex));

		final SnapshotArray<Actor> computed = orbGrid.getChildren();

		int j = 0;
		for (IntMap.Entry<ObfuscatedInt> item : mining.entries()) {
			// Orbs equipped in any slot are skipped. The next check also skips the orb currently
			// in this slot.
			if (!profile.player.equippedOrbs.contains(item.key)) {
				if (currentOrb == null || currentOrb.id != item.key) {
					Tower orb = profile.orbs.get(item.key);
					// Once all visible slots are filled, further orbs are passed over without
					// being shown.
					if (j < computed.size) {
						PetSlot view = (PetSlot) computed.get(j);
						view.setPet(orb);
						view.setVisible(true);
						j++;
					}
				}
			}
		}

		// Slots left over from a previous, longer list are hidden rather than removed, so the six
		// actors are reused on every refresh.
		for (; j < computed.size; j++) {
			computed.get(j).setVisible(false);
		}
	}

	ClickListener orbClickListener = new OrbClickListener(this);
	private ActorGrid orbGrid;
	int slotIndex;
	ObjectMap<String, Animation> animationCache = new ObjectMap<String, Animation>();
	DialogManager screen;
}
