/*
 * Supplies pooled reward rows for the overlay: when no freed row is available, createReward builds
 * a new row bound to the same overlay.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.utils.Pool;

class RewardPool extends Pool<RewardRow> {

    final ToastOverlay overlay;

    RewardPool(ToastOverlay toastOverlay, int size) {
        super(size);
        this.overlay = toastOverlay;
    }

    @Override
    protected RewardRow newObject() {
        return createReward();
    }

    protected RewardRow createReward() {
        return new RewardRow(overlay);
    }
}
