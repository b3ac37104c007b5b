package com.game.client.main.component;

import com.artemis.Component;

/** Marks a unit that hits can land on: the defenders, the hero and boss 10 (EntityFactory). */
public class HittableComponent extends Component {
}
