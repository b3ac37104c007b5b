/*
 * Holds the flight state of one falling projectile for ProjectileVolleySpell: its sprite, path,
 * elapsed time and duration.
 */
package com.c.a.a.actions;

import com.artemis.Entity;

class Strike {
    final ProjectileVolleySpell owner;
    Entity entity;
    float startX;
    float startY;
    float endX;
    float endY;
    float elapsed;
    float duration;

    Strike(final ProjectileVolleySpell owner) {
        this.owner = owner;
    }
}
