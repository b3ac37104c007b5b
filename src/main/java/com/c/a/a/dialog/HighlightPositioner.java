/*
 * Places the MVP marker above the dragon-table entry whose slot matches the item's slot in the
 * battle state. The search goes through the table's children in order and uses the first match. If
 * nothing matches, the marker is left unchanged.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.ServiceLocator;

class HighlightPositioner implements Runnable {
  final StageResultDialog screen;
  private final int itemId;

  @Override
  public void run () {
		int petSlot = ServiceLocator.get().getInstance(BattleState.class).getSlot(this.itemId);
		SnapshotArray<Actor> itemActors = this.screen.dragonTable.getChildren();

		for (int i = 0; i < itemActors.size; i++) {
			Actor itemActor = itemActors.get(i);
			Integer itemSlot = (Integer) itemActor.getUserObject();

			// Children without a user object are skipped; the user object holds the slot number.
			if (itemSlot != null && itemSlot.intValue() == petSlot) {
				this.screen.mvpImage.setVisible(true);
				this.screen.mvpImage.getColor().a = 1f;
				// The marker is centered over the entry, with its bottom on the entry's top.
				// Example: entry x 100, width 60 and marker width 40 give x = 100 + 10 = 110.
				this.screen.mvpImage.setPosition(itemActor.getX()
					+ (itemActor.getWidth() - this.screen.mvpImage.getWidth()) / 2f,
					itemActor.getY() + itemActor.getHeight());
				break;
			}
		}
	}

	HighlightPositioner (StageResultDialog screen, int itemId) {
		this.screen = screen;
		this.itemId = itemId;
	}
}
