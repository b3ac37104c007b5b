/*
 * Runs PoolFactory actions inside a small headless Engine. scene() builds the engine with group
 * and tag managers, the layer sort and event dispatch systems, and the registry's resources. Each
 * test steps the engine with a fixed delta, then checks positions, collected drops or buff state.
 * All tests share the battle host started once in startGdx and the BattleState held by
 * ServiceLocator.
 */
package com.c.a.a.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.data.SpriteInfo;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.StateComponent;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.StatusSet;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

import org.junit.BeforeClass;
import org.junit.Test;

/** An action built by PoolFactory, run on an entity by the scene's layer system. */
public class PoolFactoryTest {
	@BeforeClass
	public static void startGdx() {
		// Files, preferences and the save key, for the profile a collected drop pays into.
		HeadlessGdx.hostBattle();
	}

	/** A scene whose layer system runs the entities' actions and whose events are dispatched. */
	public static Engine scene() {
		Engine engine = new Engine();
		engine.setManager(new GroupManager());
		engine.setManager(new TagManager());
		engine.setSystem(new LayerSortSystem());
		engine.setSystem(new EventDispatchSystem());
		// All managers and systems are registered before initialize, and resources are loaded only
		// after it.
		engine.initialize();
		ResourceRegistry.loadResources(engine);
		return engine;
	}

	@Test
	public void heroCursorKeepsTheCursorOnItsTargetPlusTheOffsetUntilTheTargetIsGone() {
		Engine engine = scene();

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
		// The offset is +8 in x and -50 in y, so with the hero at (300, 200) the cursor is
		// expected at (308, 150) after one step.
		actions.add(PoolFactory.heroCursor(hero, 8f, -50f));
		cursor.addComponent(actions);
		cursor.addToWorld();

		engine.setDelta(0.1f);
		engine.process();
		assertEquals(308f, cursorPos.x, 0f);
		assertEquals(150f, cursorPos.y, 0f);

		// Two steps are run so the deletion has been processed before the cursor is expected at
		// (-300, -300).
		hero.deleteFromWorld();
		engine.process();
		engine.process();
		assertEquals(-300f, cursorPos.x, 0f);
		assertEquals(-300f, cursorPos.y, 0f);
	}

	/** Drops the item on the floor with PoolFactory's drop action and runs the scene for 4 s. */
	static Entity dropAndWait(SpriteInfo info) {
		// Each call builds its own engine, so drops from other tests do not share entities with
		// this one.
		Engine engine = scene();

		Entity drop = engine.createEntity();
		Position pos = engine.createComponent(Position.class);
		pos.x = 300;
		pos.y = 40;
		drop.addComponent(pos);
		drop.addComponent(engine.createComponent(ComponentSprite.class));
		drop.addComponent(engine.createComponent(Offset.class));
		drop.addComponent(engine.createComponent(StateComponent.class));
		EntityAttribute actions = engine.createComponent(EntityAttribute.class);
		actions.add(PoolFactory.drop(info, false));
		drop.addComponent(actions);
		drop.addToWorld();

		engine.setDelta(0.1f);
		// Forty 0.1 s steps give the 4 s the drop has to land and be collected.
		for (int i = 0; i < 40; i++) {
			engine.process();
		}
		return drop;
	}

	@Test
	public void aDroppedTokenIsCollectedOnce() {
		// BattleState is shared through ServiceLocator, so the total is read first and compared
		// afterwards rather than assumed to be zero.
		BattleState state = ServiceLocator.get().getInstance(BattleState.class);
		long before = state.tokenTotal;
		SpriteInfo token = new SpriteInfo();
		token.id = 1004;
		dropAndWait(token);
		// before + 1 checks that the token is counted once over all forty steps, not once per
		// step.
		assertEquals(before + 1, state.tokenTotal);
	}

	@Test
	public void aDroppedGemIsCollected() {
		SpriteInfo gem = new SpriteInfo();
		// The gem is described by itemType and point1 rather than an id, and only its entity
		// turning inactive is checked.
		gem.itemType = 3;
		gem.point1 = 2;
		assertFalse(dropAndWait(gem).isActive());
	}

	@Test
	public void aWaterBoundTakesItsWindOffTheDefendersItReleases() {
		Engine engine = scene();
		Entity defender = engine.createEntity();
		defender.addComponent(engine.createComponent(ActorComponent.class));
		defender.addComponent(engine.createComponent(AnimationComponent.class));
		defender.addComponent(engine.createComponent(StatusSet.class));
		defender.addComponent(engine.createComponent(EntityAttribute.class));
		// The gp_defender group is what places this entity among the defenders the caster's action
		// hits.
		ResourceRegistry.groupManager.add(defender, "gp_defender");
		defender.addToWorld();

		Entity caster = engine.createEntity();
		caster.addComponent(engine.createComponent(ActorComponent.class));
		EntityAttribute actions = engine.createComponent(EntityAttribute.class);
		actions.add(PoolFactory.createMultiHitAction(1, 0));
		caster.addComponent(actions);
		caster.addToWorld();

		// One hit: held with the wind for a second, then released.
		SpriteDef wind = ServiceLocator.get().getInstance(GameProfile.class).decorators.get("wind");
		// With 0.6 s steps the buff is on after the first step and gone after the third (1.8 s),
		// past its one-second hold.
		engine.setDelta(0.6f);
		engine.process();
		// The wind sprite is looked up while the buff is still on, so it can be checked after the
		// release.
		Entity sprite = ResourceRegistry.statusGroup.get(defender).get(wind);
		assertTrue(BattleHelper.hasBuff(defender, wind));
		engine.process();
		engine.process();
		assertFalse(BattleHelper.hasBuff(defender, wind));
		// The release removes the wind sprite's entity as well as the buff.
		assertFalse(sprite.isActive());
	}
}
