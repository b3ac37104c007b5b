/*
 * A text button with two looks that show whether the dragon fights in battle: the style's own up
 * drawable for in battle, and a second drawable passed in for out of battle.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.TextButtonWidget;

class BattleToggleButton extends TextButtonWidget {

	final DragonInfoDialog owner;

	Drawable inBattleUp;

	Drawable outBattleUp;

	public BattleToggleButton(DragonInfoDialog owner, String text, TextButtonStyle style, Drawable outBattleUp) {
		super(text, style);
		this.owner = owner;
		// Kept before setInBattle overwrites style.up, so the in-battle look can be restored
		// later.
		this.inBattleUp = style.up;
		this.outBattleUp = outBattleUp;
	}

	public void setInBattle(boolean inBattle) {
		// Writes into the button's own style object, so any button sharing that style would change
		// too.
		this.getStyle().up = inBattle?this.inBattleUp:this.outBattleUp;
		this.setText(BattleHelper.getLocalizedText(inBattle?"text_in_battle":"text_out_battle"));
	}
}
