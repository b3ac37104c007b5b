/*
 * Moves a missile from start to end with pow2In easing over duration. On the frame the ratio
 * reaches 1, it damages every target whose position lies inside a 300 by 400 rectangle centred on
 * the impact point. Each hit target is shaken and gets a type-4 damage message. Two strike effects
 * then spawn and the missile is deleted. begin resets the timer and sets the rectangle size.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class StrikeEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;

	public float startY;

	public float endX;

	public float endY;

	public long damage;

	public ImmutableBag<Entity> targets;

	public float duration;

	private float timer;

	private Rectangle hitArea;

	public StrikeEffect() {
		this.hitArea = new Rectangle();
		this.type = StrikeEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity missile, float deltaTime) {
		this.timer += deltaTime;
		// ratio is not clamped, so ratio 1.1 gives v 1.21 and places the impact 21% of the path
		// beyond end.
		float ratio = this.timer / this.duration;
		float v = Interpolation.pow2In.apply(ratio);
		Position missilePos = ResourceRegistry.positions.get(missile);
		missilePos.x = this.startX + (this.endX - this.startX) * v;
		missilePos.y = this.startY + (this.endY - this.startY) * v;
		if (ratio >= 1) {
			// on landing, hit every target inside the area around the impact point
			this.hitArea.setCenter(missilePos.x, missilePos.y);
			int i = 0;
			for (int len = this.targets.size(); i < len; ++i) {
				Entity target = this.targets.get(i);
				Position targetPos = ResourceRegistry.positions.get(target);
				if (this.hitArea.contains(targetPos.x, targetPos.y)) {
					// The shake uses -400 in the slot where other callers pass a width.
					BattleHelper.applyShakeMotion(engine, target, -400.0f, 0.3f);
					MessageEvent event = MessageEvent.of(4);
					event.set(missile, target, this.damage, 2);
					EventDispatchSystem messageService = engine
							.getSystem(EventDispatchSystem.class);
					messageService.enqueue(event);
				}
			}
			EntityFactory.createEffectByName(engine, missilePos.x,
					missilePos.y, "fx_strike1");
			EntityFactory.createEffectByName(engine, missilePos.x,
					missilePos.y, "fx_strike2");
			missile.deleteFromWorld();
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity missile, float deltaTime) {
		this.timer = 0;
		this.hitArea.setSize(300.0F, 400.0F);
	}
}
