/*
 * Loads an encrypted ChapterWaveTable as a libGDX asynchronous asset. The async step reads the
 * asset text by name through UiUtils, decrypts it with the GameProfile save key and parses it into
 * the data field. The sync step hands that table to the AssetManager and also stores it in the
 * GameProfile entry map under the parameter's dataKey. Because the field carries the result
 * between the two steps, loadAsync must run before loadSync for the same file, and one instance
 * handles one file at a time.
 */
package com.c.a.a.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterWaveTable;
import com.privodex.game.security.DesCodec;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class DataLoader extends AsynchronousAssetLoader<ChapterWaveTable, DataLoaderParameters> {
	ChapterWaveTable data;
	Json json = new Json();
	JsonReader jsonReader = new JsonReader();

	public DataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, DataLoaderParameters parameter) {
		loadData(manager, fileName, file, parameter);
	};

	@Override
	public ChapterWaveTable loadSync(AssetManager manager, String fileName, FileHandle file, DataLoaderParameters parameter) {
		return provideData(manager, fileName, file, parameter);
	};

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, DataLoaderParameters parameter) {
		return findDependencies(fileName, file, parameter);
	}

	public void loadData(AssetManager manager, String fileName, FileHandle file, DataLoaderParameters parameter) {
		// The field is cleared first, so a read, decrypt or parse that throws leaves null here
		// rather than an earlier file's table.
		data = null;
		String content = UiUtils.readAsset(fileName);
		String key = GameProfile.getSaveKey();
		String decrypted = DesCodec.decrypt(content, key);
		data = ChapterWaveTable.load(decrypted, json, jsonReader);
	}

	public ChapterWaveTable provideData(AssetManager manager, String fileName, FileHandle file, DataLoaderParameters parameter) {
		ChapterWaveTable d = data;
		// After this step the loader holds no reference, so a loadSync with no matching loadAsync
		// returns null.
		this.data = null;
		GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);

		// Parameter must be non-null here; a load queued without DataLoaderParameters fails at
		// this line.
		gameData.entryMap.put(parameter.dataKey, d);
		return d;
	};

	public Array<AssetDescriptor> findDependencies(String fileName, FileHandle file, DataLoaderParameters parameter) {
		// Returning null tells the AssetManager the table has no dependent assets.
		return null;
	};
}
