package com.game.client.core.assets;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * Epic artifact settings kept outside the data files. prestigeRequirements maps an epic artifact id
 * to the swordsman prestige it needs before its card is usable; an id without an entry needs none.
 * No data file in the tree lists such a requirement, so the map starts empty.
 */
public final class ArtifactConfig {
    public static final IntIntMap prestigeRequirements = new IntIntMap();

    private ArtifactConfig() {
    }
}
