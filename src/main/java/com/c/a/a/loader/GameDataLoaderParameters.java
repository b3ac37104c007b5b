/*
 * Empty parameter type that binds GameDataLoader to GameProfile assets.
 */
package com.c.a.a.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.c.a.a.assets.GameProfile;

public class GameDataLoaderParameters extends AssetLoaderParameters<GameProfile> {
}
