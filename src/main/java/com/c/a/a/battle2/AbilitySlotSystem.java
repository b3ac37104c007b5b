/*
 * Runs once per frame over every entity with an ActorComponent. At the start of each pass it sets
 * the three GameState layer slots from the actor held in GameState.fontF. Then, for each living
 * actor, it advances the actor's timers, refreshes its owner according to its state, and fires
 * skills from the GameProfile's attackSkills when a timer passes its threshold. Skills go through
 * SkillEffects2.applySkill with the world cast to com.ecs.Engine, so this system only works inside
 * that world type.
 */
package com.c.a.a.battle2;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.data.AttackSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillEffects2;
import com.framework.core.service.ServiceLocator;

public class AbilitySlotSystem extends com.artemis.systems.EntityProcessingSystem {

	public AbilitySlotSystem() {
		super(com.artemis.Aspect.getAspectForOne(ActorComponent.class));
	}

	/**
	 * Gives GameState.fontF to one of the three layer resolutions, chosen by its hitCount: 1 is
	 * top, 2 is middle and 3 is bottom; the other two layers are resolved with null. For example,
	 * hitCount 2 gives fontL from topLayer with null, fontM from middleLayer with fontF, and fontN
	 * from bottomLayer with null. Any other hitCount passes fontF to all three layers. A null or
	 * inactive fontF passes null to all three.
	 */
	private void assignSlots() {
		if (GameState.fontF != null && GameState.fontF.isActive()) {
			switch (ResourceRegistry.bulletGroup.get(GameState.fontF).hitCount) {
			case 1:
				GameState.fontL = BattleHelper.resolveLayer(ResourceRegistry.topLayer, GameState.fontF);
				GameState.fontM = BattleHelper.resolveLayer(ResourceRegistry.middleLayer, null);
				GameState.fontN = BattleHelper.resolveLayer(ResourceRegistry.bottomLayer, null);
				break;
			case 2:
				GameState.fontL = BattleHelper.resolveLayer(ResourceRegistry.topLayer, null);
				GameState.fontM = BattleHelper.resolveLayer(ResourceRegistry.middleLayer, GameState.fontF);
				GameState.fontN = BattleHelper.resolveLayer(ResourceRegistry.bottomLayer, null);
				break;
			case 3:
				GameState.fontL = BattleHelper.resolveLayer(ResourceRegistry.topLayer, null);
				GameState.fontM = BattleHelper.resolveLayer(ResourceRegistry.middleLayer, null);
				GameState.fontN = BattleHelper.resolveLayer(ResourceRegistry.bottomLayer, GameState.fontF);
				break;
			default:
				GameState.fontL = BattleHelper.resolveLayer(ResourceRegistry.topLayer, GameState.fontF);
				GameState.fontM = BattleHelper.resolveLayer(ResourceRegistry.middleLayer, GameState.fontF);
				GameState.fontN = BattleHelper.resolveLayer(ResourceRegistry.bottomLayer, GameState.fontF);
				break;
			}
		} else {
			GameState.fontL = BattleHelper.resolveLayer(ResourceRegistry.topLayer, null);
			GameState.fontM = BattleHelper.resolveLayer(ResourceRegistry.middleLayer, null);
			GameState.fontN = BattleHelper.resolveLayer(ResourceRegistry.bottomLayer, null);
		}
	}

	@Override
	protected void begin() {
		// Slots are reassigned every pass, before super.begin() runs.
		assignSlots();
		super.begin();
	}

	@Override
	protected void process(com.artemis.Entity e) {
		final ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(e);
		// Dead actors are skipped entirely: no timers move, no retargeting happens and no skill
		// fires.
		if (actorComponent.dead) return;
		// dodgeChance is used as an accumulating timer that is compared to hitDelay below. Each
		// frame it grows by the frame delta plus defenseOffset; with delta 0.016 and defenseOffset
		// 0.004 it gains 0.02 per frame.
		actorComponent.dodgeChance += world.delta;
		actorComponent.dodgeChance += actorComponent.defenseOffset;
		actorComponent.moveSpeed -= world.delta;
		// attackSpeed counts down to zero and is then clamped. Only a step that goes strictly
		// below zero restores the skeleton alpha to 1; landing exactly on 0 leaves the alpha as it
		// is.
		if (actorComponent.attackSpeed > 0) {
			actorComponent.attackSpeed -= world.delta;
			if (actorComponent.attackSpeed < 0) {
				actorComponent.attackSpeed = 0;
				ResourceRegistry.dropGroup.get(e).skeletonData.getColor().a = 1;
			}
		}

		// States 1 to 4 choose how the owner is looked up again each frame; any other state keeps
		// the previous owner.
		switch (actorComponent.state) {
			case 1:
				actorComponent.owner = BattleHelper.findTargetByIndex(actorComponent.hitCount);
				break;
			case 2:
				actorComponent.owner = BattleHelper.findTargetFor(e, actorComponent.hitCount);
				break;
			case 3:
				actorComponent.owner = BattleHelper.findUpperTarget(e);
				break;
			case 4:
				actorComponent.owner = BattleHelper.findLowerTarget(e);
				break;
		}

		// Once the timer reaches hitDelay, scale serves as an extra countdown that must run out
		// before the next action id is drawn. The timer resets only when a skill is found. If the
		// lookup returns null, the timer stays over the threshold, and nextActionId is called
		// again on the next frame.
		if (actorComponent.dodgeChance >= actorComponent.hitDelay) {
			if (actorComponent.scale > 0) {
				actorComponent.scale -= world.delta;
			} else {
				int index = actorComponent.nextActionId();
				final AttackSkillInfo skill = ServiceLocator.getInjector().getInstance(GameProfile.class).attackSkills.get(index);
				if (skill != null) {
					actorComponent.dodgeChance = 0;
					SkillEffects2.applySkill((com.ecs.Engine) world, e, skill);
				}
			}
		}
		// A non-zero width enables a second, periodic skill whose id is width, fired each time
		// bonusDamage exceeds height. bonusDamage resets even when the lookup fails. With height 2
		// and delta 0.5 the sums are 0.5, 1.0, 1.5, 2.0 and 2.5, so the skill fires on the fifth
		// frame.
		if (actorComponent.width != 0) {
			actorComponent.bonusDamage += world.delta;
			if (actorComponent.bonusDamage > actorComponent.height) {
				actorComponent.bonusDamage = 0;
				final AttackSkillInfo skillData = ServiceLocator.getInjector().getInstance(GameProfile.class).attackSkills.get(actorComponent.width);
				if (skillData != null) {
					actorComponent.activeTarget = actorComponent.width;
					SkillEffects2.applySkill((com.ecs.Engine) world, e, skillData);
				}
			}
		}
	}

}
