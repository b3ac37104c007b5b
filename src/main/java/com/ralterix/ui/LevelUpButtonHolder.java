package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Bottom row of UpgradePanel. Its callers only place it under the skill cards and refresh it with
 * the rest of the panel; nothing in the tree puts a control into it, so refresh only lays it out
 * again.
 */
class LevelUpButtonHolder extends Table {
	final UpgradePanel owner;

	LevelUpButtonHolder(UpgradePanel owner) {
		this.owner = owner;
	}

	public void refresh() {
		invalidateHierarchy();
	}
}
