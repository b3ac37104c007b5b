/*
 * Keeps the endless dialog in step with its slider. On each change it shows the value truncated to
 * an int and lets updateChapter swap the carousel when that wave's scene differs.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class SliderChangeListener extends ChangeListener {
	final EndlessDialog owner;

	SliderChangeListener(EndlessDialog owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		float value = owner.slider.getValue();
		owner.sliderLabel.setText(String.valueOf((int) value));
		owner.updateChapter();
	}
}
