package com.c.a.a.battle2;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

public class ResetCachesTask extends com.artemis.systems.IntervalEntitySystem {

    public ResetCachesTask() {
        super(com.artemis.Aspect.getEmpty(), 4F);
    }

    /**
     * Each run checks the pet, pet-level, monster and store tables of the shared GameProfile against their load-time sums.
     */
    @Override
    protected void processEntities(com.artemis.utils.ImmutableBag<com.artemis.Entity> entityArray) {
        GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
        gameProfile.pets.verifyChecksum();
        gameProfile.heroConfig.verify();
        gameProfile.monsters.verify();
        gameProfile.stores.verifyChecksum();
    }
}
