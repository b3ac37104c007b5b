/*
 * Server reply handler for the boss request: success asks the hero vestige dialog to start the
 * fight, and failure does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class BossFillCallback implements ConnectListener{
    final BossItemClickListener parent;
    BossFillCallback(BossItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ActivityRecord response) {
        this.parent.owner.tryStartFight();
    }

    @Override
    public void onFailure(ActivityRecord response) {
    }
}
