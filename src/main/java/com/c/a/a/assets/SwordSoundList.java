/*
 * An Array preloaded with the two sword attack sound names. SoundNames.swordSoundList holds it.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.Array;

class SwordSoundList extends Array<String> {
		SwordSoundList() {
        addAll(new String[]{
                "sfx_sword_attack1.mp3",
                "sfx_sword_attack2.mp3"
        });
		}
}
