package com.c.a.a.battle2;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

public class ResetCachesTask extends com.artemis.systems.IntervalEntitySystem {

    public ResetCachesTask() {
        super(com.artemis.Aspect.getEmpty(), 4F);
    }

    /**
     * Each run clears the pet, hero-config, monster and store tables of the shared GameProfile.
     */
    @Override
    protected void processEntities(com.artemis.utils.ImmutableBag<com.artemis.Entity> entityArray) {
        GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
        gameProfile.pets.clearCache();
        gameProfile.heroConfig.clear();
        gameProfile.monsters.clear();
        gameProfile.stores.clearCache();
    }
}
