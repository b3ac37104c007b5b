/*
 * A main-menu label that turns key presses into menu actions. Back or Escape asks the player to
 * confirm quitting, and ExitRunnable runs if they confirm. Center or Enter starts play through a
 * new PlayClickListener, but only while the menu's inputEnabled is set. Any other key goes to the
 * base widget.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.privodex.game.widget.LabelWidget;
import com.c.a.a.effect.BattleHelper;

class ExitLabel extends LabelWidget {

	final MainMenu owner;

	ExitLabel(MainMenu mainMenu, CharSequence text, Label.LabelStyle labelStyle) {
		super(text, labelStyle);
		this.owner = mainMenu;
	}

	@Override
	public boolean handleInput(InputEvent event, int keyCode) {
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			// The quit key is stopped and marked handled so that no other listener also acts on it
			// before the dialog appears.
			event.stop();
			event.handle();
			owner.screen.getGame().getUi().confirm(BattleHelper.getString("tip_exit_game"), new ExitRunnable(this));
			return true;
		} else if ((keyCode == Keys.DPAD_CENTER || keyCode == Keys.ENTER) && owner.inputEnabled) {
			// runs the Play button's checks before the game starts
			new PlayClickListener(owner).clicked(event, 0, 0);
			return true;
		} else {
			return super.handleInput(event, keyCode);
		}
	}
}
