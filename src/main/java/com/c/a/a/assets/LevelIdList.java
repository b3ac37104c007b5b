/*
 * Holds the three ids 19, 20 and 21, added from an int array literal.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.IntArray;

class LevelIdList extends IntArray {
    LevelIdList() {
        this.addAll(new int[]{19, 20, 21});
    }
}
