/*
 * Holds the SceneAction an entity uses as its skill; reset() drops the reference so a pooled
 * component keeps no old action.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.effect.SceneAction;

/** The skill an entity carries. */
public class ComponentEntityAttribute extends Component implements Pool.Poolable {
    public SceneAction skill;

    public void setSkill(SceneAction skill) {
        this.skill = skill;
    }

    @Override
    public void reset() {
        skill = null;
    }
}
