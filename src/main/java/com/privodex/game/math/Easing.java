package com.privodex.game.math;

import com.badlogic.gdx.math.MathUtils;

public class Easing {

    /*
        Maps progress in [0;1] to a cosine ease-in-out curve,
        going from 0 at progress 0 to 1 at progress 1.
     */
    public static float cosineEase(float progress) {
        // At progress 0.5, cos(1.5π)·0.5 + 0.5 gives 0.5.
        return MathUtils.cos(MathUtils.PI * (1f + progress)) * 0.5f + 0.5f;
    }

}
