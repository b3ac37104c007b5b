/*
 * Applies attack-skill effects in battle. setSkillLevel records, per actor action id, a
 * WeightedPool of skill ids whose weights act as percentages, padded by slot 0 up to 100.
 * castSkill draws one id from that pool, and applySkill runs the effect chosen by the skill's type
 * code. The effects spawn sprites and projectiles through EntityFactory, apply buffs and status
 * actions through BattleHelper, and deliver damage as type-4 MessageEvents through the engine's
 * EventDispatchSystem.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.PulseAreaBehavior;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.defense.core.component.MoveComponent;
import com.game.data.AttackSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.privodex.game.security.WeightedPool;
import com.privodex.game.system.EventDispatchSystem;

import javax.inject.Singleton;

@Singleton
public class SkillEffectHandler {
	/**
	 * Keyed by the action id passed to setSkillLevel, which castSkill reads back from
	 * ActorComponent.actionId.
	 */
	IntMap<WeightedPool> skillLevels;
	GameProfile skillRegistry;

	public SkillEffectHandler() {
		this.skillRegistry = ServiceLocator.getInjector().getInstance(GameProfile.class);
		this.skillLevels = new IntMap<>();
	}

	/**
	 * Most cases scale the bullet's final damage by sk.damage as a percentage, truncated to long;
	 * for example, 500 * 150 / 100 gives 750. The special flag, taken from hasHeroAction, swaps
	 * which layer an effect targets. Type codes without a case do nothing.
	 */
	private void applySkill(Engine aEngine, Entity bullet, Entity anchor, AttackSkillInfo sk) {
		ActorComponent mn = ResourceRegistry.bulletGroup.get(bullet);
		boolean special = mn.hasHeroAction();
		// Most cases read the anchor's position or act on it, so a null anchor ends the call; the
		// bullet's actor component is fetched before this check.
		if (anchor == null) {
			return;
		}

		switch (sk.type) {
			case 401:
				Position p2 = ResourceRegistry.positions.get(anchor);
				float x2 = p2.x;
				float y2 = p2.y + 300;
				// Unlike the other damage cases, this one scales the rolled damage.
				long dmg2 = (long) (mn.getRolledDamage() * sk.damage / 100f);
				// The rock spawns 300 units above the anchor, and the explosion stored in its
				// EntityAttribute is given both that spawn point and the anchor's position.
				Entity proj = EntityFactory.createSizedSprite(aEngine, x2, y2, "rock_stone", 128, 128,
						34);
				EntityAttribute att2 = aEngine.createComponent(EntityAttribute.class);
				att2.add(PoolFactory.createExplosion(x2, y2, p2.x, p2.y, dmg2, 100, 0.5f, "fx_explode1",
						"sfx_explosion.mp3",
						special ? ResourceRegistry.defenderLayer : ResourceRegistry.alienLayer));
				proj.addComponent(att2);
				break;
			case 402:
				// Here the status effect lands on the bullet entity, not on the anchor.
				BattleHelper.applyStatusEffect(aEngine, bullet,
						ActionFactory.create(sk.paramI1));
				break;
			case 403:
				long dmg = (long) (mn.getFinalDamage() * sk.damage / 100f);
				BattleHelper.applyStatusEffect(aEngine, anchor,
						ActionFactory.create(sk.paramI1, sk.paramF1, dmg));
				break;
			case 404:
				// The buff value is hitTotal times paramI1 as a percentage, so hitTotal 200 with
				// paramI1 25 gives 50; paramI2 selects the action.
				BattleHelper.applyBuff(aEngine, anchor,
						ActionFactory.create(sk.paramI2,
								mn.hitTotal * ((float) sk.paramI1 / 100f),
								"buff_slowdown"));
				break;
			case 405:
				long dmg3 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				Position pp3 = ResourceRegistry.positions.get(anchor);
				EntityFactory.createInterpolatedSprite(aEngine,pp3.x, pp3.y, "fx_lightning1", 216,
				260,18,0.1f,0.4f,null);
				BattleHelper.addCurrencyByType(mn.hitCount,
						dmg3);
				MessageEvent ms3 = MessageEvent.of(4);
				// This event is sent with dispatch and a final argument of 2, while the area cases
				// below use enqueue with 1.
				ms3.set(bullet, anchor, dmg3, 2);
				aEngine.getSystem(EventDispatchSystem.class).dispatch(ms3);
				BattleHelper.applyStatusEffect(aEngine, anchor,
						ActionFactory.create5(0.4f));
				break;
			case 406:
				long dmg4 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				// dmg4 serves here as the heal amount for the last target of the chosen layer, not
				// as damage.
				Entity caller = BattleHelper
						.getLastTarget(special ? ResourceRegistry.alienLayer : ResourceRegistry.defenderLayer);
				if (caller != null) {
					BattleHelper.healTarget(aEngine, caller, dmg4);
				}
				BattleHelper.playAnimationLooped(bullet, "skill", false, true, 2f);
				ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");
				break;
			case 407:
				BattleHelper.applyStatusEffect(aEngine, anchor,
						ActionFactory.create(sk.paramI1, 0L));
				break;
			case 408:
			long dmg8 = (long) (mn.getFinalDamage() * sk.damage / 100f);
			final Position pp8=ResourceRegistry.positions.get(anchor);
			final float yy8=pp8.y+30;
				EntityFactory.createNamedEffect(aEngine, pp8.x, yy8, "tigrex_claw", 2.0f);
				// The same claw effect is spawned twice, and the second copy is mirrored with
				// flipX.
				Entity ent=EntityFactory.createNamedEffect(aEngine, pp8.x, yy8, "tigrex_claw", 2.0f);
				ResourceRegistry.items.get(ent).flipX=true;
				
			ImmutableBag<Entity> ar2 = special ? ResourceRegistry.defenderLayer
					: BattleHelper.getLineTargetsByIndex(mn.hitCount);
			EventDispatchSystem eb2 = aEngine.getSystem(EventDispatchSystem.class);
			int s2 = ar2.size();
			for (int i = 0; i < s2; i++) {
				Entity lt2 = ar2.get(i);
				Position pp2 = ResourceRegistry.positions.get(lt2);
				// Only horizontal distance counts: any target within 300 units on x is hit,
				// whatever its y.
				if (Math.abs(pp2.x-pp8.x)<300) {
					if (!special) {
						// Currency is added once per target hit, and only in the non-special case.
						BattleHelper.addCurrencyByType(mn.hitCount,dmg8);
					}
					
					MessageEvent ms4 = MessageEvent.of(4);
					ms4.set(bullet, lt2, dmg8, 1);
					eb2.enqueue(ms4);
				}
			}
				break;
			case 409:
				Position p9 = ResourceRegistry.positions.get(anchor);
				long dmg9=(long) (mn.getFinalDamage() * sk.damage / 100f);
				EntityFactory.createInterpolatedSprite(aEngine, p9.x, p9.y + 50, "holy_light", 302, 300,
						34, 0.2f, 0.3f, Interpolation.pow2Out);
				ImmutableBag<Entity> ar = special ? ResourceRegistry.defenderLayer
						: ResourceRegistry.alienLayer;
				EventDispatchSystem eb = aEngine.getSystem(EventDispatchSystem.class);
				// The rectangle comes from the libGDX pool and is freed after the loop, so it must
				// not be kept past this case.
				Rectangle r9 = Pools.obtain(Rectangle.class);
				r9.setSize(300, 540);
				// The hit box is 300 wide and 540 tall, centred 50 above the anchor like the holy
				// light sprite. With the anchor at (100, 200), it spans x -50..250 and y -20..520.
				r9.setCenter(p9.x, p9.y + 50);
				int s9 = ar.size();
				for (int i = 0; i < s9; i++) {
					Entity lt = ar.get(i);
					Position pp9 = ResourceRegistry.positions.get(lt);
					if (r9.contains(pp9.x, pp9.y)) {
						if (!special) {
							BattleHelper.addCurrencyByType(mn.hitCount,dmg9);
						}
						
						MessageEvent ms9 = MessageEvent.of(4);
						ms9.set(bullet, lt, dmg9, 1);
						eb.enqueue(ms9);
					}
				}
				Pools.free(r9);
				break;
			case 410:
				// This case works on the bullet itself: its own position, and its Measure, which
				// grows by dmg10 when present.
				Position p10 = ResourceRegistry.positions.get(bullet);
				long dmg10 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				Measure m10 = ResourceRegistry.measures.getSafe(bullet);
				if (m10 != null) {
					m10.addValue(dmg10);
				}
				EntityFactory.createEffectByName(aEngine, p10.x, p10.y, "fx_redup");
				EntityFactory.createScaledSprite(aEngine, p10.x, p10.y, "sprite_extract", 160, 160,
						34, 0.2f, 0.3f, 0.3f, null);
				AssetLoader assets10 = ServiceLocator.getInjector().getInstance(AssetLoader.class);
				BattleHelper.spawnFloatingText(aEngine, p10.x, p10.y + 30, assets10.getMediumFont(),
						"+" + BattleHelper.formatLargeNumber(dmg10), Color.RED);
				break;
			case 411:
				Position p11 = ResourceRegistry.positions.get(anchor);
				long dmg11 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				float xx11 = p11.x;
				float yy11 = p11.y + 400;
				Entity sproj = EntityFactory.createSizedSprite(aEngine, xx11, yy11, "sprite_stone", 112,
						142, 34);
				EntityAttribute att11 = aEngine.createComponent(EntityAttribute.class);
				// The stone falls from 400 above the anchor. paramI1 and the trailing 1 go to
				// createExplosion, and cases 412 and 414 repeat this pattern with 2 and 3.
				att11.add(PoolFactory.createExplosion(xx11, yy11, xx11, p11.y, sk.paramI1, 0.3f, dmg11,
						"fx_explode1", "sfx_explosion.mp3", ResourceRegistry.defenderLayer,
						1));
				sproj.addComponent(att11);
				ResourceRegistry.groupManager.add(sproj, "gp_spell");
				break;
			case 412:
				Position p12 = ResourceRegistry.positions.get(anchor);
				long dmg12 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				float xx12 = p12.x;
				float yy12 = p12.y + 400;
				Entity ice = EntityFactory.createSizedSprite(aEngine, xx12, yy12, "sprite_ice", 174,
						232, 34);
				EntityAttribute att12 = aEngine.createComponent(EntityAttribute.class);
				att12.add(PoolFactory.createExplosion(xx12, yy12, xx12, p12.y, sk.paramI1, 0.3f, dmg12,
						null, "sfx_explosion.mp3", ResourceRegistry.defenderLayer,
						2));
				ice.addComponent(att12);
				ResourceRegistry.groupManager.add(ice, "gp_spell");
				break;
			case 413:
				Position p13 = ResourceRegistry.positions.get(anchor);
				float xx= p13.x;
				float yy = p13.y + 60;
				long dmg13=(long) (mn.getFinalDamage() * sk.damage / 100f);
				EntityFactory.createScaledSprite(aEngine, xx, yy, "fx_blackdragon", 160,
				249,34,0.1f,0.2f,0.2f,null);
				EntityFactory.createEffectByName(aEngine, p13.x, p13.y, "barlong_explode");
				// The pulse area is 130x130, centred on (x, y + 60), the same point as the dragon
				// sprite.
				PulseAreaBehavior p13b = PoolFactory.createPulseArea(6,
				dmg13, "barlong_explode",
				"sfx_explode_short.mp3", 0.2f, 200f, ResourceRegistry.defenderLayer, true,
				new Rectangle(xx - 65, yy - 65, 130, 130));
				Entity areaEn = UiUtils.attachArea(aEngine, p13b);
				ResourceRegistry.groupManager.add(areaEn, "gp_spell");
				ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_cast_drop_evil.mp3");
				break;
			case 414:
				Position p14 = ResourceRegistry.positions.get(anchor);
				long dmg14 = (long) (mn.getFinalDamage() * sk.damage / 100f);
				float xx14 = p14.x;
				float yy14 = p14.y + 400;
				Entity ice14 = EntityFactory.createSizedSprite(aEngine, xx14, yy14, "sprite_lava_fire", 200,
						200, 34);
				Offset ob14=aEngine.createComponent(Offset.class);
				// Only the lava sprite gets this z offset of -180.
				ob14.offsetZ=-180;
				ice14.addComponent(ob14);
				EntityAttribute att14 = aEngine.createComponent(EntityAttribute.class);
				att14.add(PoolFactory.createExplosion(xx14, yy14, xx14, p14.y, sk.paramI1, 0.5f, dmg14,
						null, "sfx_explosion.mp3", ResourceRegistry.defenderLayer,
						3));
				ice14.addComponent(att14);
				ResourceRegistry.groupManager.add(ice14, "gp_spell");
				break;
			case 415:
				Position p15 = ResourceRegistry.positions.get(anchor);
				long dmg15=(long) (mn.getFinalDamage() * sk.damage / 100f);
				final float yy15=p15.y-30; 
				// paramI1 is used as the horizontal hit range, and paramI2 is passed to
				// applyShakeMotion.
				final float range=sk.paramI1;
				final float display=sk.paramI2;
				// The pink park_area marker is given movement components, but the hit test below
				// uses the anchor position read at cast time.
				Entity aid=EntityFactory.createInterpolatedSprite(aEngine, p15.x, yy15, "park_area", 150, 63,
				34,0.2f,0.2f,null);
				ResourceRegistry.items.get(aid).setColor(Color.PINK);
				aid.addComponent(aEngine.createComponent(EmptyComponent.class));
				final MoveComponent mc15=aEngine.createComponent(MoveComponent.class);
				mc15.direction=6;
				mc15.velocity=3;
				aid.addComponent(mc15);
				ResourceRegistry.groupManager.add(aid, "gp_spell");
				
			ImmutableBag<Entity> ar15 = special ? ResourceRegistry.defenderLayer
					: BattleHelper.getLineTargetsByIndex(mn.hitCount);
			EventDispatchSystem eb15 = aEngine.getSystem(EventDispatchSystem.class);
			int s15 = ar15.size();
			for (int i = 0; i < s15; i++) {
				Entity lt15 = ar15.get(i);
				Position pp15 = ResourceRegistry.positions.get(lt15);
				// With paramI1 120, for example, a target 100 units away on x is hit and one 150
				// away is not.
				if (Math.abs(pp15.x-p15.x)<range) {
					if (!special) {
						BattleHelper.addCurrencyByType(mn.hitCount,dmg15);
					}
					BattleHelper.applyShakeMotion(aEngine, lt15, display, 0.05f);
					MessageEvent ms15 = MessageEvent.of(4);
					ms15.set(bullet, lt15, dmg15, 1);
					eb15.enqueue(ms15);
				}
			}

				break;
			case 416:
				Position p16 = ResourceRegistry.positions.get(anchor);
				long dmg16=(long) (mn.getFinalDamage() * sk.damage / 100f);
				final float xx16=p16.x;
				final float yy16=p16.y-20; 
				final float display16=sk.paramF1;
				EntityFactory.createScaledSprite(aEngine, xx16, yy16, "silver_claw", 243,
				262,34,0f,0.15f,0.05f,null);
				// As in case 408, the claw is spawned twice, and here the second copy is flipped
				// on Y.
				Entity ent16=EntityFactory.createScaledSprite(aEngine,  xx16, yy16, "silver_claw", 243,
				262,34,0f,0.15f,0.05f,null);
				ResourceRegistry.items.get(ent16).flipY=true;
				
			ImmutableBag<Entity> ar16 = special ? ResourceRegistry.defenderLayer
			: BattleHelper.getLineTargetsByIndex(mn.hitCount);
			EventDispatchSystem eb16 = aEngine.getSystem(EventDispatchSystem.class);
			int s16 = ar16.size();
			for (int i = 0; i < s16; i++) {
			Entity lt16 = ar16.get(i);
			Position pp16 = ResourceRegistry.positions.get(lt16);
			if (Math.abs(pp16.x-xx16)<300) {
			if (!special) {
			BattleHelper.addCurrencyByType(mn.hitCount,dmg16);
			}

			MessageEvent ms16 = MessageEvent.of(4);
			ms16.set(bullet, lt16, dmg16, 1);
			eb16.enqueue(ms16);
			// A move effect is added only when paramF1 is positive, and it passes half of the
			// target's dropGroup height.
			if(display16>0){
				BattleHelper.applyMoveEffect(aEngine,lt16,display16,0,
			ResourceRegistry.dropGroup.get(lt16).height/2f);
			}
			}	
			}
				break;		
			case 417:
				// Draws an id from the eliteDrops pool and runs that skill through this same
				// method, with the same bullet and anchor.
				int id17= DragonConfig.eliteDrops.pickItem();
				applySkill(aEngine,bullet,anchor,this.skillRegistry.attackSkills.get(id17));
				break;
		}
	}

	// Keeps slot 0 as the remainder up to 100, or at 0 once the other weights reach 100.
	private void recalcGauge(WeightedPool ss) {
		// For example, with skills weighted 30 and 20 and no slot 0, w is 50 and slot 0 is added
		// with 50, so each skill fires with a chance of its weight out of 100.
		int i = ss.weightOf(0);
		int w = ss.getTotalWeight() - i;
		if (i > 0) {
			ss.setWeight(0, Math.max(0, 100 - w));
		} else if (w < 100) {
			ss.addItem(0, 100 - w);

		}
	}

	public void setSkillLevel(int id, AttackSkillInfo ak, int lv) {

		// Only category-3 skills with a level from 1 to 100 are recorded; any other call is
		// ignored.
		if (ak.category == 3) {
			if (lv > 0 && lv <= 100) {
				WeightedPool ss = this.skillLevels.get(id);
				if (ss == null) {
					ss = new WeightedPool();
					this.skillLevels.put(id, ss);
				}
				// A weight of 0 counts as absent, and this method only raises an existing weight.
				// For example, 20 followed by 15 keeps 20, while 20 followed by 40 sets 40 and
				// shrinks slot 0.
				int l = ss.weightOf(ak.id);
				if (l == 0) {
					ss.addItem(ak.id, lv);
					recalcGauge(ss);
				} else if (lv > l) {
					ss.setWeight(ak.id, lv);
					recalcGauge(ss);
				}

			}
		}
	}

	public void castSkill(Engine aEngine, Entity bullet, Entity anchor, ActorComponent mn) {
		// The pool is keyed by the actor's actionId, matching the id used in setSkillLevel.
		WeightedPool ss = this.skillLevels.get(mn.actionId);
		if (ss == null || ss.size() <= 0) {
			return;
		}
		// A draw of slot 0 applies a skill only if the registry has an entry for id 0; otherwise
		// the cast does nothing.
		int id = ss.pickItem();
		AttackSkillInfo ak = this.skillRegistry.attackSkills.get(id);
		if (ak != null) {
			applySkill(aEngine, bullet, anchor, ak);
		}
	};
}
