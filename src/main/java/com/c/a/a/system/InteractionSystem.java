/*
 * Handles tap tasks. onUpdateWith takes the task's target and, only when it is active, checks it
 * in a fixed order: bubble-layer membership, the GameState font, boss-chest, skill and auto-button
 * entities, then an ItemEvent component, then the entity tagged tg_swordman. Only the first match
 * runs. The handlers read shared state from GameState statics and from the BattleState and
 * GameProfile in the ServiceLocator. openBossChest and collectArtifact clear the GameState
 * references they use.
 */
package com.c.a.a.system;

import com.artemis.Entity;
import com.ecs.Engine;
import com.c.a.a.actions.AttackController;
import com.c.a.a.actions.MonsterAttackState;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushAttack;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SkillEffectHandler;
import com.c.a.a.battle.BattleState;
import com.c.a.a.buff.TaijiSwordSkill;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.data.AttackSkillInfo;
import com.game.data.SpriteInfo;
import com.c.a.a.dialog.PetSkill;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.component.BuffComponent;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.FadeOut;
import com.privodex.game.motion.ItemEvent;
import com.privodex.game.motion.Position;
import com.privodex.game.os.Task;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class InteractionSystem extends BaseSystem<Task> {

	private void applyUpgrade(Entity entity) {
		BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
		// All four gates must hold: the battle is started and not ended, the mode is non-zero and
		// GameState is not locked.
		if (battleState.started && !battleState.ended) {
			if (battleState.mode != 0) {
				if (!GameState.locked) {
					GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
					ActorComponent hero = ResourceRegistry.bulletGroup.get(entity);

					AttackController attack = (AttackController)BattleHelper.getStatusByType(entity, AttackController.typeId);
					
					// Taps are ignored while the AttackController is missing or getCooldownCount
					// is non-zero.
					if (attack != null && attack.getCooldownCount()==0) {
						attack.resetCooldowns();
						BattleHelper.takeStatusEffect(entity, TaijiSwordSkill.typeId);
						// Other modes still reset cooldowns and take the status but leave the hero
						// fields alone. Each accepted tap in mode 9 or 10 adds hitDelay to
						// dodgeChance again, so the value grows with every accepted tap.
						switch (battleState.mode) {
						case 9: {
							hero.pendingTarget = 2421;
							hero.dodgeChance += hero.hitDelay;
							break;
						}
						case 10: {
							hero.pendingTarget = 2411;
							hero.dodgeChance += hero.hitDelay;
							break;
						}
						}
					}

				}
			}
		}
	}

	private void collectArtifact(Entity entity, ItemEvent em) {
		// Only item events of type 102 are collected; any other type falls through with no effect.
		if (em.type == 102) {
			ResourceRegistry.flagMapper.get(entity).handled = true;
			SpriteInfo item = (SpriteInfo)em.item;
			ResourceRegistry.attributeMapper.get(entity).add(PoolFactory.create(item));
			// The translated item name is wrapped in libGDX colour markup, so the tip posted as
			// event 1031 shows it highlighted.
			String msg = BattleHelper.format("tip_get_artifact", new Object[] { "[#ffcb21]" + BattleHelper.getString(item.name) + "[]" });
			ServiceLocator.get().getInstance(EventBus.class).post(1031, msg);
			// For itemType 2, point1 is truncated to an int badge index, and that badge's buff
			// skill is applied at the badge's buffChance.
			if (item.itemType == 2) {
				PetSkill pet = ServiceLocator.get().getInstance(GameProfile.class).badges.get((int)item.point1);
				AttackSkillInfo ps = ServiceLocator.get().getInstance(GameProfile.class).attackSkills.get(pet.buffSkillId);
				ServiceLocator.get().getInstance(SkillEffectHandler.class).setSkillLevel(pet.petId, ps, pet.buffChance);
			}
			ServiceLocator.get().getInstance(MusicManager.class).playSound("decision8.mp3");
			// Clears the reward reference that openBossChest set when it spawned this pickup.
			GameState.rewardEntity=null;
		}
	}

	private void toggleAutoMode(Entity entity) {
		GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
		// Auto mode flips only when id 2 is absent from naLinkIds and present in nanSkillIds.
		if (!gameData.player.naLinkIds.contains(2)) {
			if (gameData.player.nanSkillIds.contains(2)) {
				GameState.autoMode = !GameState.autoMode;
				RushAttack control = (RushAttack)BattleHelper.getStatusByType(entity, RushAttack.typeId);
				// The rush attack is told to idle or sit only if it exists and GameState is not
				// locked, but the flag above flips either way.
				if (control != null && !GameState.locked) {
					control.idleOrSit();
				}
			}
		}

	}

	private void castSkillBurst(Entity entity) {
		// Requires epic artifact 2 at level 10 or higher. getSafe covers entities without
		// attributes, which do nothing.
		if (ServiceLocator.get().getInstance(GameProfile.class).player.getEpicArtifactLevel(2) >= 10) {
			EntityAttribute attributes = ResourceRegistry.attributeMapper.getSafe(entity);
			if (attributes != null) {
				MonsterAttackState attack = (MonsterAttackState)attributes.getAction(MonsterAttackState.STATE_ID);
				if (attack != null) {
					attack.restartAttack();
				}
			}
		}
	}

	private void updateWandEffect(Entity entity) {
		BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
		if (battleState.started) {
			// Each tap while the battle is started flips running. The code below then syncs the
			// wand effect on fontE's BuffComponent: it is attached only while running with a
			// positive spawnRate and detached otherwise.
			battleState.running = !battleState.running;
			if (GameState.fontE != null) {
				BuffComponent bc = ResourceRegistry.buffMapper.get(GameState.fontE);
				SpriteDef fxDef = ServiceLocator.get().getInstance(GameProfile.class).decorators.get("sprite_wand_effect");
				if (fxDef!=null) {
					if (battleState.spawnRate > 0) {
						if (battleState.running) {
							// The has checks keep a repeated state from attaching a second
							// decoration or detaching one that is absent.
							if (!bc.has(fxDef)) {
								Entity bf = EntityFactory.createDecoration(engine, fxDef, entity, 8, -56, 100, 47);
								bf.addComponent(engine.createComponent(EmptyComponent.class));
								bc.attach(fxDef, bf);
							}
						} else {
							if (bc.has(fxDef)) {
								bc.detach(fxDef);
							}
						}
					} else {
						if (bc.has(fxDef)) {
							bc.detach(fxDef);
						}
					}
				}
			}
		}
	}

	private void openBossChest(Entity entity) {
		GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
		ResourceRegistry.flagMapper.get(entity).handled = true;
		ComponentSprite sp = ResourceRegistry.spriteMapper.get(entity);
		Position pos = ResourceRegistry.positionMapper.get(entity);
		sp.name = "boss_chest_open";
		// Applied after the name change, so the entity picks up the open-chest sprite.
		ServiceLocator.get().getInstance(AnimationCache.class).applySprite(engine, entity);
		ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_open_bosschest.mp3");
		ItemEvent item = ResourceRegistry.itemMapper.get(entity);
		Entity bg = EntityFactory.createPickupItem(engine, pos.x, pos.y, item.bonusId);
		FadeOut re = engine.createComponent(FadeOut.class);
		re.duration = 1f;
		// changedInWorld follows addComponent so the world re-evaluates the entity with its new
		// FadeOut, which runs for one second.
		entity.addComponent(re).changedInWorld();
		GameState.bossChestEntity = null;
		// The new pickup becomes the reward entity until collectArtifact clears it.
		GameState.rewardEntity = bg;
		SpriteInfo g1=gameData.items.get(1003);
		SpriteInfo g2=gameData.items.get(1002);
		// Drops 10 gems of item 1003 and 20 of item 1002, all at the chest position.
		for(int i=0;i<10;i++) {
			EntityFactory.createGemDrop(engine, pos.x, pos.y, g1, true);
		}
		for(int i=0;i<20;i++) {
			EntityFactory.createGemDrop(engine, pos.x, pos.y, g2, true);
		}
	}

	@Override
	public void onUpdateWith(Task task, Engine engine) {
		Entity entity = task.target;
		if (entity != null) {
			if (entity.isActive()) {
				// Order matters: the boss chest also carries an ItemEvent, yet it is handled as
				// the chest while bossChestEntity points at it, because that branch comes first.
				if (ResourceRegistry.bubbleLayer.contains(entity)) {
					BattleHelper.handleBubbleTap(engine, entity);
				} else if (GameState.fontE == entity) {
					updateWandEffect(entity);
				} else if (GameState.bossChestEntity == entity) {
					openBossChest(entity);
				} else if (GameState.skillEntity == entity) {
					castSkillBurst(entity);
				} else if (GameState.autoButtonEntity == entity) {
					toggleAutoMode(entity);
				} else if (ResourceRegistry.itemMapper.has(entity)) {
					collectArtifact(entity, ResourceRegistry.itemMapper.get(entity));				
				} else if (ResourceRegistry.tagManager.getEntity("tg_swordman") == entity) {
					applyUpgrade(entity);
				} 
			}
		}
	};
}
