package com.privodex.game.security;

import com.badlogic.gdx.math.MathUtils;

/**
 * Rows of smooth random noise in [0, 1], for the wavy edges of lightning trails (TrailRenderer).
 */
public final class SmoothNoise {

    private SmoothNoise() {
    }

    /**
     * {@code rows} independent rows of {@code length} values: each starts as uniform noise in
     * [0, 1] and is then smoothed {@code passes} times by averaging every value with its
     * neighbours, so adjacent values differ less the more passes run.
     */
    public static float[][] generateNoise(int rows, int length, int passes) {
        float[][] noise = new float[rows][length];
        float[] tmp = new float[length];
        for (int r = 0; r < rows; r++) {
            float[] row = noise[r];
            for (int i = 0; i < length; i++) {
                row[i] = MathUtils.random();
            }
            for (int p = 0; p < passes; p++) {
                for (int i = 0; i < length; i++) {
                    float prev = row[Math.max(0, i - 1)];
                    float next = row[Math.min(length - 1, i + 1)];
                    tmp[i] = (prev + row[i] + next) / 3.0F;
                }
                System.arraycopy(tmp, 0, row, 0, length);
            }
        }
        return noise;
    }
}
