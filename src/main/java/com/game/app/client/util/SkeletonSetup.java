package com.game.app.client.util;

import com.esotericsoftware.spine.Skeleton;

/**
 * Puts the two fighters of a face-off in their setup pose: the one on the left faces right, the
 * one on the right is mirrored to face left.
 */
public class SkeletonSetup {
    public static void setupLeft(Skeleton skeleton) {
        skeleton.setFlipX(false);
        skeleton.setToSetupPose();
    }

    public static void setupRight(Skeleton skeleton) {
        skeleton.setFlipX(true);
        skeleton.setToSetupPose();
    }
}
