/*
 * Holds the Tower entries attached to an entity. Removal matches by identity rather than equals,
 * and reset empties the list for pool reuse.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.game.data.Tower;

public class EffectListComponent extends com.artemis.Component implements Pool.Poolable {

    public Array<Tower> effects = new Array<>();

    /**
     * 按引用删除指定元素
     */
    public boolean removeEffect(Tower effect) {
        return effects.removeValue(effect, true);
    }

    @Override
    public void reset() {
        effects.clear();
    }
}
