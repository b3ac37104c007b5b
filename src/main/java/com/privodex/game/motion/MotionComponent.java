/*
 * Holds the tuning of a motion effect (amplitude, count, duration, speeds, radius, range, tint)
 * and the Effect list it runs, which can be looked up by type. reset zeroes the numbers, whitens
 * the tint and empties the list.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.effect.Effect;

/** Parameters of a motion effect and the skills it runs. */
public class MotionComponent extends Component implements Pool.Poolable {
    public float amplitude;
    public int count;
    public float duration;
    public boolean enabled;
    public float initialSpeed;
    public int layer;
    public float offset;
    public float percent;
    public float radius;
    public float range;
    public final Color tint = new Color(Color.WHITE);
    public final Array<Effect> skills = new Array<Effect>();

    public Effect getSkill(int type) {
        // Linear scan that returns the first skill whose type matches, or null when none does.
        for (Effect skill : skills) {
            if (skill.getType() == type) {
                return skill;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        amplitude = 0;
        count = 0;
        duration = 0;
        enabled = false;
        initialSpeed = 0;
        layer = 0;
        offset = 0;
        percent = 0;
        radius = 0;
        range = 0;
        // tint is final, so it is reset in place rather than replaced.
        tint.set(Color.WHITE);
        // Empties the list but does nothing to the Effect objects it held.
        skills.clear();
    }
}
