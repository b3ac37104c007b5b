/*
 * Walks the boss to the middle of the screen and places a mark sprite near GameState.fontE. It
 * then blinks the boss by flipping it, opens a HUD flight sequence and waits. Phase 3 has no case,
 * so nothing happens until MarkAttackTask, passed as the callback, sets phase 4. Phase 4 records
 * an unlock, clears flagL, deletes the mark and finishes the action. reset also deletes the mark.
 */
package com.c.a.a.attack.boss;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;
import com.framework.core.service.ServiceLocator;

public class MarkAttack extends SceneAction {

	public static final int attackId = TypeIds.next();

	public MarkAttack() {
		this.type = attackId;
	}

	int phase;
	float elapsed;

	private int hitCount;

	private float blinkTimer;

	private Entity markSprite;
	
	private AnimationComponent animator;

	@Override
	protected void begin(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		elapsed = 0;
		phase = 1;
		hitCount = 0;
		animator = ResourceRegistry.dropGroup.get(entity);
		animator.setAnimation(0, "move", true);
	}

	@Override
	public void apply(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		 elapsed+=delta;
		switch (phase) {
		case 1:
			// move to the middle of the screen
			Position localPosition = ResourceRegistry.positionMapper.get(entity);
			ActorComponent ac = ResourceRegistry.bulletGroup.get(entity);
			// Speed comes from the actor's hitTotal, in units per second.
			localPosition.x+=ac.hitTotal*delta;
			// Placing the mark here means it is created once, on the frame the boss crosses half
			// the screen width.
			if (localPosition.x >=GameConfig.screenWidth/2) {
				elapsed = 0;
				phase = 2;
				blinkTimer = 0;
				Position tp = ResourceRegistry.positionMapper.get(GameState.fontE);
				animator.setAnimation(0, "idle", true);
				// use mark
				this.markSprite = EntityFactory.createSizedSprite(world, tp.x + 20f, tp.y
						+ 50f, "sprite_mark", 80, 79, 34);
			}
			break;
		case 2:
			// blinking before fall
			blinkTimer+=delta;
			// Flips every 0.4 seconds, keeping the remainder. Three flips take about 1.2 seconds.
			if (blinkTimer>=0.4f) {
				blinkTimer-=0.4f;
				animator.flipX=!animator.flipX;
				hitCount++;
			}
			if (hitCount>=3) {
				elapsed = 0;
				phase = 3;
				// the hero and the boss talk (conversation 3), then phase 4 follows
				Position fp = ResourceRegistry.positionMapper.get(GameState.fontE);
				Position bp = ResourceRegistry.positionMapper.get(entity);
				// The arrow starts just above fontE and ends at the boss, 40% of the animation
				// height up.
				ServiceLocator.injector().getInstance(GameController.class)
						.getScreen().getHud().showFlight(3, 0,
								new Vector2(fp.x + 20f, fp.y
										+ 53.2f),
								new Vector2(bp.x - 20f, bp.y
										+ animator.height * 0.4f), new MarkAttackTask(this));
				
			}
			break;
		case 4:
			// kill self
			ServiceLocator.injector()
					.getInstance(GameProfile.class).player.addUnlock(32);
			ServiceLocator.injector()
			.getInstance(BattleState.class).flagL=false;
			releaseMark();
			finish(world, layers, entity, delta);
			break;
		}
	}

	@Override
	public void reset() {
		super.reset();
		releaseMark();
	}
	private void releaseMark() {
		if (this.markSprite != null) {
			this.markSprite.deleteFromWorld();
			this.markSprite = null;
		}
	}
}
