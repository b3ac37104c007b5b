/*
 * Runs 0.8 s after egg 3 is bought in mode 2 and points a bubble at the egg's bounds on the stage
 * select dialog, removing the egg actor on China builds. With no bounds, it leaves the mode and
 * marks flag 32.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.effect.ActorRemover;

class ShowEggLocationRunnable implements Runnable {
	final EggPurchaseDialog owner;
	
	public ShowEggLocationRunnable(EggPurchaseDialog dialog) {
		owner = dialog;
	}
	
	@Override public void run() {
		Rectangle rect = owner.screen.stageSelectDialog.getEggBounds();
		if (rect != null) {
			owner.screen.getGameApp().getHud().showBubbleAt(rect, true);
			
			if (DebugFlags.chinaBuild) {
				ActorRemover.tryRemove(owner.screen.stageSelectDialog.getEggActor());
			}
		} else {
			ModeFlags.clearMode();
			ModeFlags.addFlag(32);
		}
	}
}
