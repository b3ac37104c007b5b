/*
 * An Array preloaded with the four swipe_boss sound names, in order from 1 to 4.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.Array;

class SwipeSoundList extends Array<String> {
		SwipeSoundList(){
				add("swipe_boss1.mp3");
				add("swipe_boss2.mp3");
				add("swipe_boss3.mp3");
				add("swipe_boss4.mp3");
		}
}
