/*
 * Lets the player drag a DragonActor: panning steers it toward the touch point, a tap is forwarded
 * to the UI, and releasing the touch zeroes its panSpeed.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class ArtifactPanListener extends ActorGestureListener {
	final DragonActor owner;

	ArtifactPanListener(DragonActor owner) {
		this.owner = owner;
	}
	
	@Override
	public void pan (InputEvent event, float x, float y, float dx, float dy) {
		// Mode 2 switches to a looping fly animation on track 0 before the mode becomes 3.
		if (owner.mode==2){
			owner.getState().setAnimation(0, "fly", true);
		}
		// The stage point is shifted by fixed offsets before becoming the target.
		float tx = event.getStageX()-40.0f;
		float ty = event.getStageY()-37.0f;
		owner.mode = 3;
		owner.idleTimer = 0;
		owner.setTarget(tx, ty, 0.1f);
		
	}
	
	@Override
	public void tap (InputEvent event, float x, float y, int count, int button) {
		owner.screen.getGameApp().getUi().onTap();
	}
	
	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		owner.panSpeed = 0;
	}
}
