package com.game.app.main.components;

import com.artemis.Component;
import com.ecs.Resettable;

/** Marks a flame sprite of a fire-row spell; it carries no data. */
public class FlameComponent extends Component implements Resettable {
    @Override
    public void reset() {
    }
}
