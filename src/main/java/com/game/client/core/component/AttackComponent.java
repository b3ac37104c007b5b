/*
 * A pooled component for a unit's attack bonus. reset sets every field back to zero or null, so a
 * reused instance keeps nothing from before.
 */
package com.game.client.core.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Attack bonus state of a unit. */
public class AttackComponent extends Component implements Pool.Poolable {
    public float bonusDamage;
    public float buffTime;
    public int lane;
    public com.c.a.a.battle.CombatStats stats;

    @Override
    public void reset() {
        bonusDamage = 0;
        buffTime = 0;
        lane = 0;
        stats = null;
    }
}
