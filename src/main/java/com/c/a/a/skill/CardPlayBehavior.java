/*
 * Drives automatic skill-card use for one entity. Each onUpdate first advances per-type counters
 * in playedCards on every second call. Then, if no target is pending, it gathers cards whose
 * counter has reached their limit, shuffles them and plays the first one resolveCardValue accepts,
 * writing that value to targetCache.pendingTarget. Playing a card zeroes its counter and draws a
 * new limit. Each counter refresh also runs updateCooldown, which counts cooldownTicks down and
 * then applies a move effect.
 */
package com.c.a.a.skill;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.game.battle.BattleState;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.TaijiSwordSkill;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.game.data.SwordmanSkillInfo;
import com.game.data.AttackSkillInfo;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;

public class CardPlayBehavior extends AbstractBehavior {
	/**
	 * Maps card type to the number of refreshes since that type was last played; swapped with
	 * nextPlayedCards on each refresh.
	 */
	IntIntMap playedCards = new IntIntMap();
	/**
	 * Maps card type to the counter value needed before that type may be played again.
	 */
	IntIntMap cardLimits = new IntIntMap();
	IntIntMap nextPlayedCards = new IntIntMap();
	ActorComponent targetCache;
	BattleState deckState;
	AnimationComponent stats;
	Position position;
	Array<SwordmanSkillInfo> availableCards = new Array();
	GameProfile cardPool = ServiceLocator.getInjector().getInstance(GameProfile.class);
	int pendingCount;
	int cooldownTicks;
	
	public CardPlayBehavior() {
		super(0.5F);
	}
	
	private void refreshPlayedCards(Engine engine) {
		this.pendingCount += 1;
		// Only every second onUpdate refreshes counters; at the 0.5 interval that is about once
		// per second.
		if (this.pendingCount < 2) {
			return;
		}
		this.pendingCount = 0;
		Array<SwordmanSkillInfo> cards = this.deckState.getSpecialItems();
		// Rebuilt from the current special items, so a type no longer held loses its count; the
		// swap below reuses both maps instead of allocating.
		this.nextPlayedCards.clear();
		int i = 0;
		for (int n = cards.size; i < n; i++) {
			SwordmanSkillInfo card = (SwordmanSkillInfo) cards.get(i);
			this.nextPlayedCards.put(card.type, this.playedCards.get(card.type, 0) + 1);
		}
		IntIntMap temp = this.playedCards;
		this.playedCards = this.nextPlayedCards;
		this.nextPlayedCards = temp;
		updateCooldown(engine);
	}
	
	/**
	 * Returns the skill id to use for a card, or 0 when it cannot be played now. Types 5 and 2
	 * need an active owner in this entity's lane or in lane 0; type 2 also needs the edge gap to
	 * lie between paramI2 and paramI1.
	 */
	private int resolveCardValue(SwordmanSkillInfo card) {
		int result = 0;
		switch (card.type)
		{
		case 5: 
			Entity target = this.targetCache.owner;
			if ((target != null) && (target.isActive())) {
				ActorComponent bulletC = ResourceRegistry.bulletGroup.get(target);
				if ((bulletC.hitCount != this.targetCache.hitCount) && (bulletC.hitCount != 0)) {
					break;
				}
				result = card.getSkillId();
			}
			break;
		case 2: 
			target = this.targetCache.owner;
			if ((target != null) && (target.isActive())) {
				Position position = ResourceRegistry.positions.get(target);
				ActorComponent behaviorC = ResourceRegistry.bulletGroup.get(target);
				if ((behaviorC.hitCount != this.targetCache.hitCount) && (behaviorC.hitCount != 0)) {
					break;
				}
				AnimationComponent stats1 = ResourceRegistry.dropGroup.get(target);
				int skillId = card.getSkillId();
				AttackSkillInfo info = (AttackSkillInfo) this.cardPool.attackSkills.get(skillId);
				// Gap between bodies, not centers: x 100 and 400 with widths 60 and 40 give 300 -
				// 30 - 20 = 250.
				float actualDst = Math.abs(position.x - this.position.x) - stats1.width / 2.0F - this.stats.width / 2.0F;
				
				if ((actualDst <= info.paramI1) && (actualDst >= info.paramI2)) {
					result = info.id;
				}
			}
			break;
		default: 
			result = card.getSkillId();
		}
		return result;
	}
	
	private void updateCooldown(Engine engine) {
		// No trick skill slotted (actTrick 0) disables this. Otherwise cooldownTicks refreshes are skipped before the move
		// effect is applied.
		if (this.cardPool.player.swordman.actTrick == 0) {
			return;
		}
		// Once cooldownTicks reaches 0 it stays there, so each later refresh applies the effect
		// unless the TaijiSwordSkill status is present; within this class only setEntity calls
		// resetCooldown.
		if (this.cooldownTicks > 0) {
			this.cooldownTicks -= 1;
			return;
		}
		if (BattleHelper.hasStatusType(this.entity, TaijiSwordSkill.typeId)) {
			return;
		}
		float expectedTime = 0.0F;
		// Scales with height: a height of 100 gives -40.
		float limitTime = -this.stats.height * 0.4F;
		BattleHelper.applyMoveEffect(engine, this.entity, ActionFactory.create6(expectedTime, limitTime));
	}
	
	private void tryPlayAvailableCard() {
		// A nonzero pendingTarget means an earlier choice is still outstanding, so nothing is
		// picked and availableCards keeps its previous contents.
		if (this.targetCache.pendingTarget != 0) {
			return;
		}
		Array<SwordmanSkillInfo> cards = this.deckState.getSpecialItems();
		this.availableCards.clear();
		int i = 0;
		for (int n = cards.size; i < n; i++) {
			SwordmanSkillInfo card = (SwordmanSkillInfo) cards.get(i);
			// Before a type is first played, its limit defaults to cd.
			if (this.playedCards.get(card.type, 0) >= this.cardLimits.get(card.type, card.cd)) {
				this.availableCards.add(card);
			}
		}
		if (this.availableCards.size <= 0) {
			return;
		}
		// shuffle the candidates so equally ready cards are tried in random order
		for (i = this.availableCards.size - 1; i >= 0; i--) {
			int j = RandomUtil.randomInt(i);
			SwordmanSkillInfo temp = this.availableCards.get(i);
			this.availableCards.set(i, this.availableCards.get(j));
			this.availableCards.set(j, temp);
		}
		i = 0;
		for (int n = this.availableCards.size; i < n; i++) {
			SwordmanSkillInfo info = this.availableCards.get(i);
			int result = resolveCardValue(info);
			// Cards are tried in shuffled order and the first positive result wins; a zero result
			// moves on to the next card.
			if (result > 0) {
				this.targetCache.pendingTarget = result;
				playCard(info);
				return;
			}
		}
	}
	
	@Override
	public void reset2() {
		super.reset2();
		this.targetCache = null;
		this.position = null;
		this.stats = null;
	}
	
	@Override
	public void setEntity(Entity entity) {
		super.setEntity(entity);
		// Counters in playedCards and cardLimits are kept across rebinding; only the refresh phase
		// and cooldownTicks restart.
		this.pendingCount = 0;
		this.targetCache = ResourceRegistry.bulletGroup.get(entity);
		this.position = ResourceRegistry.positions.get(entity);
		this.stats = ResourceRegistry.dropGroup.get(entity);
		this.deckState = ServiceLocator.getInjector().getInstance(BattleState.class);
		resetCooldown();
	}
	
	public void playCard(SwordmanSkillInfo card) {
		// The counter restarts at 0. The new limit is cd plus a random extra up to cdOffset.
		this.playedCards.put(card.type, 0);
		this.cardLimits.put(card.type, card.cd + RandomUtil.randomInt(card.cdOffset));
	}
	
	public void playCardAt(int i) {
		SwordmanSkillInfo currentCard = this.cardPool.getSwordmanSkillConfig().get(i);
		if (currentCard != null) {
			playCard(currentCard);
		}
	}
	
	/**
	 * Reads the list built by the last tryPlayAvailableCard pass, so it can lag behind the current
	 * counters.
	 */
	public boolean isAvailable(int buffType) {
		boolean res = false;
		int i = 0;
		for (int n = this.availableCards.size; i < n; i++) {
			SwordmanSkillInfo card = this.availableCards.get(i);
			if (card.type == buffType) {
				res = true;
				break;
			}
		}
		return res;
	}
	
	@Override
	public boolean onUpdate(Engine engine, float delta) {
		refreshPlayedCards(engine);
		tryPlayAvailableCard();
		return false;
	}
	
	public void resetCooldown() {
		// At least 20 refreshes before updateCooldown applies its effect.
		this.cooldownTicks = (20 + RandomUtil.randomInt(10));
	}
	
	public int getCooldownTicks() {
		return this.cooldownTicks;
	}
}
