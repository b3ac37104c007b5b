package com.privodex.game.components;

import com.artemis.Component;
import com.ecs.Resettable;

public class MoveState extends Component implements Resettable {

    @Override
    public void reset() {
    }
}
