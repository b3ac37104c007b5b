/*
 * Thin static wrappers over MathUtils's shared random generator: integers, floats, booleans and a
 * point inside a rectangle. Float results fall in the half-open range [min, max).
 */
package com.privodex.game.security;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/** Random helpers over libGDX's MathUtils. Integer ranges include both ends. */
public final class RandomUtil {
    private RandomUtil() {
    }

    public static int randomIntInRange(int min, int max) {
        return MathUtils.random(min, max);
    }

    /** 0..max inclusive. */
    public static int randomInt(int max) {
        return MathUtils.random(max);
    }

    public static float randomFloat(float min, float max) {
        // Computed as min plus a uniform fraction of (max - min), so max itself is never returned.
        return MathUtils.random(min, max);
    }

    public static float randomFloatUpTo(float max) {
        // Gives a float in [0, max).
        return MathUtils.random(max);
    }

    public static boolean randomBoolean() {
        // True or false with even odds.
        return MathUtils.randomBoolean();
    }

    /** True with the given probability (0..1). */
    public static boolean randomBooleanWithChance(float chance) {
        // A chance of 0 never gives true, and a chance of 1 always does.
        return MathUtils.randomBoolean(chance);
    }

    public static Vector2 randomPointInRect(Rectangle area) {
        // Allocates a new Vector2 on each call. For an area at (10, 20) of size 100 by 50, x falls
        // in [10, 110) and y in [20, 70).
        return new Vector2(MathUtils.random(area.x, area.x + area.width), MathUtils.random(area.y, area.y + area.height));
    }
}
