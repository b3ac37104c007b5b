/*
 * Runnable that charges through spendPinkDiamond(index, 4); on success it grants level skill
 * points, refreshes owner.owner.owner and posts event 1007 on the EventBus, otherwise it calls
 * showError on owner.owner.owner.owner.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

class SkillUpgradeTask implements Runnable {
    final SkillLearnListener owner;
    private final GameProfile profile;
    private final int level;
    private final int index;

    SkillUpgradeTask(SkillLearnListener owner, GameProfile profile, int index, int level) {
        this.owner = owner;
        this.profile = profile;
        this.index = index;
        this.level = level;
    }

    @Override
    public void run() {
        if (profile.player.spendPinkDiamond(index, 4)) {
            profile.player.swordman.addSkPoint(level);
            owner.owner.owner.refresh();
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
        } else {
            owner.owner.owner.owner.showError();
        }
    }
}
