/*
 * Lets the AssetManager queue the GameProfile like any other asset. The async step does not read
 * the file; it fetches the existing GameProfile from the ServiceLocator, and the sync step returns
 * it. The gameData field passes the result from loadAsync to loadSync and is cleared on both
 * sides. If the lookup throws, the exception is printed, recorded by the CrashReporter and shown
 * as a HUD message, and loadSync then returns null.
 */
package com.c.a.a.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.CrashReporter;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

public class GameDataLoader extends AsynchronousAssetLoader<GameProfile, GameDataLoaderParameters> {
	GameProfile gameData;

	public GameDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		loadData(manager, fileName, file, parameter);
	};

	@Override
	public GameProfile loadSync(AssetManager manager, String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		return provideData(manager, fileName, file, parameter);
	};

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		return findDependencies(fileName, file, parameter);
	}

	public void loadData(AssetManager manager, String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		// Reset before the lookup, so a failed lookup yields null rather than a stale profile.
		gameData = null;
		try {
			gameData = ServiceLocator.get().getInstance(GameProfile.class);
		} catch (Exception e) {
			e.printStackTrace();
			ServiceLocator.get().getInstance(CrashReporter.class).recordException(e);
			ServiceLocator.get().getInstance(GameController.class).screen.getHud().showMessage(e.getMessage());
		}
		
	}

	public GameProfile provideData(AssetManager manager, String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		GameProfile d = gameData;
		// Cleared after the handover, so the loader does not keep the profile.
		this.gameData = null;
		return d;
	};

	public Array<AssetDescriptor> findDependencies(String fileName, FileHandle file, GameDataLoaderParameters parameter) {
		// Null tells the AssetManager there are no dependencies.
		return null;
	};
}
