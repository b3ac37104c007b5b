package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

public class Decorations extends Component implements Resettable {

    @Override
    public void reset() {
    }
}
