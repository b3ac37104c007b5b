/*
 * Handles clicks for InviteFriendsDialog: only a click whose listener actor is the dialog's invite
 * button starts the app context's friend-invite call, and that call is skipped while
 * DebugFlags.debug is set.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;

class InviteClickListener extends ClickListener {
	final InviteFriendsDialog dialog;

	InviteClickListener(InviteFriendsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		if(actor==dialog.inviteButton){
			if (!DebugFlags.debug) {
				dialog.screen.getGameApp().getAppContext().inviteFriends();
			}
		}
	}
}
