/*
 * Handles clicks on the big sword panel's checkbox and its label. It stores the checkbox's checked
 * state as the swordman's showSword setting and refreshes the shop and stage select dialogs when
 * they exist. It always ends by refreshing the panel.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class BigSwordToggleListener extends ClickListener {
	final BigSwordSettingPanel owner;
	BigSwordToggleListener(BigSwordSettingPanel parent){
		owner = parent;
	}
	
	@Override
	public void clicked(InputEvent event, float x,float y){
		Actor actor = event.getListenerActor();
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		if(actor == owner.hideCheckBox){
			// Button's own click listener was registered first, so the checkbox has already
			// flipped here. The setting stores checked.
			profile.player.swordman.showSword = owner.hideCheckBox.isChecked();
			if(owner.owner.shopDialog != null)
				owner.owner.shopDialog.refresh();
			if(owner.owner.stageSelectDialog != null)
				owner.owner.stageSelectDialog.refresh();
		} else if(actor == owner.hideLabel){
			// The label has no checked state of its own, so the checkbox is flipped by hand before
			// its state is saved.
			owner.hideCheckBox.toggle();
			profile.player.swordman.showSword = owner.hideCheckBox.isChecked();
			if(owner.owner.shopDialog != null)
				owner.owner.shopDialog.refresh();
			if(owner.owner.stageSelectDialog != null)
				owner.owner.stageSelectDialog.refresh();
		}
		owner.refresh();
	}
}
