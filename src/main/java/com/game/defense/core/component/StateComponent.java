/*
 * Holds an active flag, a start time and the SpriteInfo the entity belongs to; reset clears all
 * three.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.utils.Pool;
import com.game.data.SpriteInfo;

/**
 * 对象状态组件
 */
public class StateComponent extends com.artemis.Component implements Pool.Poolable {

    public boolean active;
    public long startTime;
    public SpriteInfo owner;

    @Override
    public void reset() {
        startTime = 0;
        owner = null;
        active = false;
    }
}
