/*
 * Holds the dataKey that DataLoader uses as the GameProfile entry key.
 */
package com.c.a.a.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.game.data.ChapterWaveTable;

public class DataLoaderParameters extends AssetLoaderParameters<ChapterWaveTable> {
	public int dataKey;
}
