package com.c.a.a.actions;

import static org.junit.Assert.assertEquals;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

import org.junit.Test;

/** An action built by PoolFactory, run on an entity by the scene's layer system. */
public class PoolFactoryTest {
	@Test
	public void heroCursorKeepsTheCursorOnItsTargetPlusTheOffsetUntilTheTargetIsGone() {
		Engine engine = new Engine();
		engine.setManager(new GroupManager());
		engine.setManager(new TagManager());
		engine.setSystem(new LayerSortSystem());
		engine.initialize();
		ResourceRegistry.loadResources(engine);

		Entity hero = engine.createEntity();
		Position heroPos = engine.createComponent(Position.class);
		heroPos.x = 300;
		heroPos.y = 200;
		hero.addComponent(heroPos);
		hero.addToWorld();

		Entity cursor = engine.createEntity();
		Position cursorPos = engine.createComponent(Position.class);
		cursor.addComponent(cursorPos);
		cursor.addComponent(engine.createComponent(ComponentSprite.class));
		EntityAttribute actions = engine.createComponent(EntityAttribute.class);
		actions.add(PoolFactory.heroCursor(hero, 8f, -50f));
		cursor.addComponent(actions);
		cursor.addToWorld();

		engine.setDelta(0.1f);
		engine.process();
		assertEquals(308f, cursorPos.x, 0f);
		assertEquals(150f, cursorPos.y, 0f);

		hero.deleteFromWorld();
		engine.process();
		engine.process();
		assertEquals(-300f, cursorPos.x, 0f);
		assertEquals(-300f, cursorPos.y, 0f);
	}
}
