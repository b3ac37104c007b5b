/*
 * Holds three orb indices for OrbBoard's duplicate checks; setIndices sorts them ascending, so (7,
 * 2, 5) is stored as {2, 5, 7} and sameAs can compare element by element.
 */
package com.c.a.a.battle;

import java.util.Arrays;

/**
 * Three orb indices, kept sorted so that equal triangles compare equal.
 */
public class OrbTriangle {
    public int[] indices = new int[3];

    public OrbTriangle() {

    }

    /**
     * Copies without sorting, keeping the source's order as it is.
     */
    public OrbTriangle(OrbTriangle copy) {
        indices[0] = copy.indices[0];
        indices[1] = copy.indices[1];
        indices[2] = copy.indices[2];
    }

    public OrbTriangle sort() {
        Arrays.sort(indices);
        return this;
    }

    public OrbTriangle setIndices(int a, int b, int c) {
        indices[0] = a;
        indices[1] = b;
        indices[2] = c;
        sort();
        return this;
    }

    public boolean containsIndex(int a) {
        return indices[0] == a || indices[1] == a || indices[2] == a;
    }

    public boolean sameAs(OrbTriangle other) {
        return Arrays.equals(indices, other.indices);
    }
}
