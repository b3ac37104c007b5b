package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A spell over an area: every interval until duration ends it shows its effect at a random point
 * of the area and hits the targets standing inside the area.
 */
public class AreaEffectSpell extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int level;
	public long damage;
	public String effectName;
	public String soundName;
	public float duration;
	public float interval;
	public ImmutableBag<Entity> targets;
	public boolean critical;
	public Rectangle area = new Rectangle();

	private float elapsed;
	private float tickTimer;

	public AreaEffectSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		tickTimer = interval;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		tickTimer += dt;
		if (elapsed > duration) {
			entity.deleteFromWorld();
			return;
		}
		if (tickTimer >= interval) {
			tickTimer -= interval;
			ActionSupport.effect(engine, effectName, MathUtils.random(area.x, area.x + area.width), MathUtils.random(area.y, area.y + area.height));
			ActionSupport.sound(soundName);
			for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
				Position p = ActionSupport.position(targets.get(i));
				if (p != null && area.contains(p.x, p.y)) {
					ActionSupport.hit(engine, entity, targets.get(i), damage, critical);
				}
			}
		}
	}
}
