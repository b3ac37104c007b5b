package com.game.app.main.components;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Marks a flame sprite of a fire-row spell; it carries no data. */
public class FlameComponent extends Component implements Pool.Poolable {
    @Override
    public void reset() {
    }
}
