/*
 * Starts the chapter stored at key 107 of the profile's chapters with argument 1, then stops and
 * disposes the given music.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

class MusicStopTask implements Runnable {
	final RewardClaimRunnable owner;

	private final GameProfile gameData;

	private final Music music;

	MusicStopTask(RewardClaimRunnable owner, GameProfile gameData, Music music) {
		this.owner = owner;
		this.gameData = gameData;
		this.music = music;
	}

	@Override
	public void run() {
		BattleHelper.startChapterWithCheck(this.gameData.chapters.get(107), 1);
		// The music may be null. Once disposed it releases its resources and must not be played
		// again.
		if (this.music != null) {
			this.music.stop();
			this.music.dispose();
		}
	}
}
