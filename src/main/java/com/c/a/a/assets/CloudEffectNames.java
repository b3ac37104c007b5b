/*
 * Fills a libGDX Array with the three cloud lighting effect names, numbered one to three in order.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.Array;

class CloudEffectNames extends Array<String> {
    CloudEffectNames() {
        this.add("cloud_lighting1");
        this.add("cloud_lighting2");
        this.add("cloud_lighting3");
    }
}
