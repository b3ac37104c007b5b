/*
 * Decides whether play may start. clicked runs a fixed chain of checks in order and stops at the
 * first one that fails. A failure shows the transfer dialog, posts an event, or only logs a
 * message for a too-new data version. When every check passes, the game is entered directly. The
 * exception is when the platform requires verification or server flag 4 is set: then the profile
 * is posted to the loginVerify endpoint, and LoginVerifyListener decides. ExitLabel and keyUp
 * reach the same chain by calling clicked.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ServerApi;
import com.privodex.game.server.ServerFlags;
import com.game.network.CheatAppList;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.effect.BattleHelper;

import java.io.StringWriter;

class PlayClickListener extends ClickListener {

	final MainMenu owner;

	PlayClickListener(MainMenu owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// When inputEnabled is false, the click does nothing at all.
		if (owner.inputEnabled) {
			GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
			if (gameProfile.hasTransferCode()) {
				owner.screen.getGame().getUi().showTransferDialog();
				return;
			}
			PlatformBridge pb = owner.screen.getGame().getAppContext();
			if (pb.findRunningApp(CheatAppList.blockedPackages) != null) {
				EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
				eb.post(1031, BattleHelper.getString("tip_illegal_app_running"));
				return;
			}
			if (ServerFlags.hasFlag(256)) {
				EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
				eb.post(1031, BattleHelper.getString("tip_game_data_invalidate"));
				return;
			}
			// Profile data saved with a versionCode above 403, the app version named in the log
			// message, is refused. The player gets no message; only a log line is written.
			if (gameProfile.versionCode > 403) {
				String err = "gamedata is version:" + gameProfile.versionCode + " can't run on app version:" + 403;
				BattleHelper.log(err);
				return;
			}
			// When the player has a cloud backup, 1060 is posted and the method stops before
			// entering the game.
			if (gameProfile.player.hasCloudBackup()) {
				EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
				eb.post(1060, null);
				return;
			}
			if (!pb.requiresVerification() && !ServerFlags.hasFlag(4)) {
				owner.screen.getGame().enterGame();
				// ModeFlags 64 posts 1024 instead of 1032 after entering. This same branch appears
				// in LoginVerifyListener.
				if (!ModeFlags.hasFlag(64)) {
					EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
					eb.post(1032, null);
				} else {
					EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
					eb.post(1024, null);
				}
			} else {
				// check play game access
				Net.HttpRequest request = BattleHelper
						.createPostRequest(BattleHelper.getApiUrl("loginVerify"));
				// The request body is a JSON object with uuid, userName and userData. userData is
				// the whole profile serialized to JSON and then Base64-encoded, so it travels as a
				// single string field.
				Json json = new Json(JsonWriter.OutputType.json);
				StringWriter sw = new StringWriter();
				json.setWriter(sw);
				json.writeObjectStart();
				json.writeValue("uuid", pb.getUuid(), String.class);
				json.writeValue("userName", gameProfile.player.heroName, String.class);
				String jsonString = gameProfile.toJsonString();
				String encodedString = Base64Coder.encodeString(jsonString);
				json.writeValue("userData", encodedString, String.class);
				json.writeObjectEnd();
				request.setContent(sw.toString());
				
				ServerApi api = ServiceLocator.get().getInstance(ServerApi.class);
				// The listener keeps a reference to this instance and reaches the menu's game
				// through it when the response arrives.
				api.post(request, new LoginVerifyListener(this), true);
			}
		}
	}

	@Override
	public boolean keyUp(InputEvent event, int keyCode) {
		// DPAD_CENTER acts as a click, running every check in clicked. Returning false
		// lets the event keep propagating.
		if (keyCode == Keys.DPAD_CENTER && owner.inputEnabled) {
			clicked(event, 0, 0);
		}

		return false;
	}
}
