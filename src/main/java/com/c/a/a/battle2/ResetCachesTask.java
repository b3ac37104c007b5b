package com.c.a.a.battle2;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

public class ResetCachesTask extends com.a.c.d {

    public ResetCachesTask() {
        super(com.a.a_2.d(), 4F);
    }

    /**
     * Each run clears the pet, hero-config, monster and store tables of the shared GameProfile.
     */
    @Override
    protected void a(com.a.d.b_2<com.a.f> entityArray) {
        GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
        gameProfile.pets.clearCache();
        gameProfile.heroConfig.clear();
        gameProfile.monsters.clear();
        gameProfile.stores.clearCache();
    }
}
