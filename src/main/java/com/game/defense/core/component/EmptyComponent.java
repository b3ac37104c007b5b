/*
 * A component with no data, whose presence alone marks an entity.
 */
package com.game.defense.core.component;

/**
 * 空组件
 */
public class EmptyComponent extends com.artemis.Component implements com.badlogic.gdx.utils.Pool.Poolable {
    @Override
    public void reset() {
    }
}
