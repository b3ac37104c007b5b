/*
 * Gives a pressed actor visual feedback. On touch down the listener's actor shrinks to 90% about
 * its centre, and on touch up it returns to full size. Both steps then defer to ClickListener.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PressFeedbackListener extends ClickListener{
	@Override
	public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
		final Actor target=event.getListenerActor();
		// A Table draws scaled only with transform on. It is enabled only for the duration of the
		// press and switched off again on touch up.
		if(target instanceof Table){
			((Table)target).setTransform(true);
		}
		target.setOrigin(target.getWidth()/2f,target.getHeight()/2f);
		target.setScale(0.9f);
		return super.touchDown(event,x,y,pointer,button);
	}

	@Override
	public void touchUp(InputEvent event,float x,float y,int pointer,int button){
		Actor target=event.getListenerActor();
		target.setScale(1f);
		if(target instanceof Table){
			((Table)target).setTransform(false);
		}
		super.touchUp(event,x,y,pointer,button);
	}
}
