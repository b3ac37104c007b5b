package com.c.a.a.ui;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * Scene id to the 1-based position of its art in EndlessDialog.chapterNames. EndlessDialog reads
 * it with a default of 1, so an unmapped scene shows the first chapter.
 */
class ChapterIndexMap extends IntIntMap {

	ChapterIndexMap() {
		for (int sceneId = 1; sceneId <= EndlessDialog.chapterNames.length; sceneId++) {
			put(sceneId, sceneId);
		}
	}
}
