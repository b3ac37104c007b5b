/*
 * Previews and performs merges of a defender gem into an attacker gem. simulate looks at each
 * attribute. One held by both sides becomes an upgrade action, with an exp gain and diamond cost.
 * One held only by the defender becomes a chance-based attach action, with fixed coin and diamond
 * costs. simulate changes no gem. apply replays those actions on the gems and then posts events.
 * Exp and level math runs through getLevelCount and ForgeLevel.getUpgradeCost. initialize must run
 * first because it sets gameContext. simulate returns the single shared resultBuffer, so each call
 * overwrites the previous result.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.battle.GemInfo;
import com.game.data.ForgeLevel;
import com.game.data.HeroConfig;
import com.game.data.ItemInfo;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class BattleSimulator{
	GameProfile gameContext;
	BattleResult resultBuffer=new BattleResult();

	public int getUnitLevelValue(GemAttribute attr){
		// The level reached from exp plus the attribute's own base level.
		return getLevelCount(attr.exp,attr.attrId)+attr.level;
	}

	public long getCostAtLevel(int level,int attrId){
		ForgeLevel fl=gameContext.gemAttributes.get(attrId);
		return fl.getUpgradeCost(level);
	}

	/**
	 * Uses the same jump-then-walk search as getLevelCount, but it returns the threshold cost
	 * where the walk stops instead of the level. That is the first cost checked that exceeds the
	 * given cost.
	 */
	public long getLevelForValue(long cost,int attrId){
		ForgeLevel fl=gameContext.gemAttributes.get(attrId);
		long left=fl.getUpgradeCost(1);
		boolean check=false;
		int val=1;
		// skip ahead 20 levels at a time, then walk one level at a time
		while(cost>=left){
			if(!check){
				int nextValue=val+20;
				long nextCost=fl.getUpgradeCost(nextValue);
				if(cost>nextCost){
					left=nextCost;
					val=nextValue;
				}else{
					check=true;
				}
			}else{
				left=fl.getUpgradeCost(val);
				val++;
			}
		}
		return left;
	}

	public long getUpgradeCost(GemAttribute oldAttr,GemAttribute attr){
		// For example, target exp 500, an upgrade time of 100 and target level 6 give 500 + 100 *
		// 4 = 900. The target level counts for at most 4.
		long cost=attr.exp+getUpgradeTime(oldAttr.exp,oldAttr.attrId)*Math.min(4,attr.level);
		return cost;
	}

	public long getTeamPower(GemInfo info){
		return gameContext.player.gemForge.calcPower(gameContext,info);
	}

	public void initialize(){
		// Every other method reads gameContext, so this must run before them.
		gameContext=ServiceLocator.injector().getInstance(GameProfile.class);
		gameContext.player.gemForge.refreshAllStats();
	}

	public GemAttribute createUnit(ForgeLevel fl){
		GemAttribute attr=new GemAttribute();
		attr.attrId=fl.id;
		attr.exp=0;
		// A new attribute starts with no exp. Its base level is the configured initial total, and
		// its first threshold is the level-1 cost.
		attr.level=fl.getInitChanceTotal();
		attr.nextExp=fl.getUpgradeCost(1);
		return attr;
	}

	/**
	 * totalCount is at least 1, so getSuccessRate never divides by zero here. Only the first
	 * actionCount actions run, and type 0 entries are skipped. action.attribute holds an attribute id.
	 */
	public void apply(BattleResult bd){
		bd.totalCount=Math.max(1,bd.defenders.getAttrs().size);
		for(int i=0;i<bd.actionCount;i++){
			BattleAction action=bd.actions.get(i);
			switch(action.type){
				// upgrade an attribute both teams have
				case 2:
					// The attacker's matching attribute is found by id inside tryLevelUp.
					GemAttribute target=bd.defenders.getAttrById(action.attribute);
					tryLevelUp(bd.attackers,target);
					// Counted as a success whatever tryLevelUp does.
					bd.successCount++;
					break;
				// try to gain an attribute only the defender has
				case 1:
					GemAttribute target2=bd.defenders.getAttrById(action.attribute);
					// Counted only when the attach roll in tryRecruit succeeds.
					if(tryRecruit(bd.attackers,target2))bd.successCount++;
					break;
			}
		}

		// The defender goes to gemForge only after every action has read from it. The attacker's
		// stats are recalculated last.
		gameContext.player.gemForge.apply(bd.defenders);

		bd.attackers.recalcStat();

		ServiceLocator.injector().getInstance(EventBus.class).post(1007,null);
		ServiceLocator.injector().getInstance(EventBus.class).post(2003,null);
	}

	public boolean canUnlock(GemInfo info,int monsterId){
		boolean check=true;
		HeroConfig def=gameContext.pets.get(monsterId);
		if(def!=null){
			// An empty talent list leaves check true. A missing pet config gives false.
			for(int j=0;j<def.talentElements.size;j++){
				if(!info.hasAttr(def.talentElements.get(j))){
					check=false;
					break;
				}
			}
		}else{
			check=false;
		}
		return check;
	}

	public boolean tryRecruit(GemInfo info,GemAttribute target){
		int size=info.getAttrs().size;
		// A gem that already has ten or more attributes never gains another.
		if(size<10){
			float chance=gameContext.gemConfig.attachChances[size]+ServiceLocator.injector().getInstance(BattleState.class).shieldStats.synthesizeChanceAdded;
			if(MathUtils.randomBoolean(chance)){
				// The new attribute starts at zero exp. tryLevelUp then feeds it exp computed from
				// the defender's attribute.
				info.addAttr(createUnit(gameContext.gemAttributes.get(target.attrId)));
				tryLevelUp(info,target);
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	public int getLevelCount(long exp,int attrId){
		ForgeLevel fl=gameContext.gemAttributes.get(attrId);
		long left=fl.getUpgradeCost(1);
		boolean check=false;
		int val=1;
		// skip ahead 20 levels at a time, then walk one level at a time
		while(exp>=left){
			if(!check){
				int nextValue=val+20;
				long nextCost=fl.getUpgradeCost(nextValue);
				if(exp>nextCost){
					left=nextCost;
					val=nextValue;
				}else{
					check=true;
				}
			}else{
				val++;
				left=fl.getUpgradeCost(val);
			}
		}
		return val;
	}

	public String formatLevelText(GemAttribute m){
		if(m==null)return "";
		ForgeLevel fl=gameContext.gemAttributes.get(m.attrId);
		String text=BattleHelper.getFormattedText(fl.desc,getUnitValue(m));
		return text;
	}

	public int getIncome(GemInfo m){
		if(m==null)return 0;
		ItemInfo def=gameContext.gemNames.get(m.nameId);
		// Integer division clamped to 1..3. For example, statSum 1200 with attr 1 gives 2. A price
		// of 100 then yields 200, or 240 when extraAttrId is non-zero.
		int a=m.statSum/(def.attr*500);
		a=MathUtils.clamp(a,1,3);
		float val=(float)def.appraisalPrice*a*(m.extraAttrId==0?1:1.2f);
		return Math.round(val);
	}

	public float getUnitValue(GemAttribute attr){
		ForgeLevel fl=gameContext.gemAttributes.get(attr.attrId);
		return fl.levelStep*getUnitLevelValue(attr);
	}

	public long getUpgradeTime(long oldExp,int attrId){
		ForgeLevel fl=gameContext.gemAttributes.get(attrId);
		int level=getLevelCount(oldExp,attrId);
		// Integer division, floored at 1. For example, level 25 with forgeMidLevel 10 uses the
		// level-2 cost.
		return fl.getUpgradeCost(Math.max(1,level/fl.forgeMidLevel));
	}

	public BattleResult simulate(GemInfo att,GemInfo def){
		BattleState gs=ServiceLocator.injector().getInstance(BattleState.class);
		Array<GemAttribute> attList=att.getAttrs();
		Array<GemAttribute> defList=def.getAttrs();
		resultBuffer.reset();
		resultBuffer.setTeams(att,def);
		// Loop position j selects each per-slot factor, so an attribute's slot order changes its
		// costs.
		for(int j=0;j<attList.size;j++){
			GemAttribute ai=attList.get(j);
			GemAttribute def2=def.getAttrById(ai.attrId);
			if(def2==null){
				// A type-0 action, which apply skips.
				resultBuffer.addAction(ai.attrId);
			}else{
				ForgeLevel fl=gameContext.gemAttributes.get(ai.attrId);
				float ratio=gameContext.gemConfig.spiritScoreFactors[j];
				// The exp the attacker would gain, scaled by this slot's spirit factor.
				long cost=(long)(getUpgradeCost(ai,def2)*ratio);

				long targetExp=ai.exp+cost;

				int levelCount=getLevelCount(ai.exp,ai.attrId);
				int totalLev=levelCount+ai.level;
				float value=totalLev*fl.levelStep;

				int newLevels=getLevelCount(targetExp,ai.attrId);
				int totalLevel=newLevels+ai.level;
				float newValue=totalLevel*fl.levelStep;

				// Diamonds are priced per level gained. For example, going from total level 5 to 8
				// with a levelDiamondCost of 1.5 gives round(4.5) = 5.
				int usedGems=Math.round((totalLevel-totalLev)*fl.levelDiamondCost);

				// The trend field holds the gain in displayed value, not a level.
				resultBuffer.addAction(2,newValue-value,0,ai.attrId);

				float bonus=gameContext.gemConfig.increaseCostScale[j];

				resultBuffer.addDamage((long)(cost*bonus));
				resultBuffer.addCount(usedGems);
			}
		}

		int count=0;
		for(int j=0;j<defList.size;j++){
			GemAttribute di=defList.get(j);
			boolean hasSame=att.hasAttr(di.attrId);
			if(!hasSame){
				// The slot the new attribute would take. count grows for every missing attribute,
				// even one past the limit.
				int index=attList.size+count;
				if(index<(gameContext.gemConfig.attachChances.length-1)){
					float chance=gameContext.gemConfig.attachChances[index]+gs.shieldStats.synthesizeChanceAdded;
					int levelCount=getLevelCount((long)(gameContext.gemConfig.spiritScoreFactors[index]*di.exp),di.attrId);
					// For attach actions, trend carries the estimated level (at least 1) and
					// chance carries the attach probability.
					resultBuffer.addAction(1,Math.max(1,levelCount),chance,di.attrId);

					long cost=gameContext.gemConfig.attachNewMoney[index];
					int count2=gameContext.gemConfig.attachNewDiamond[index];

					resultBuffer.addDamage(cost);
					resultBuffer.addCount(count2);
				}
				count++;
			}
		}
		return resultBuffer;
	}

	public boolean tryLevelUp(GemInfo owner,GemAttribute target){
		int index=owner.indexOfAttr(target.attrId);
		if(index!=-1){
			GemAttribute stat=owner.getAttrAt(index);
			long up=getUpgradeCost(stat,target);
			// The exp added is the upgrade cost scaled by the factor for the owner's slot index.
			boolean val=stat.addExp((long)(gameContext.gemConfig.spiritScoreFactors[index]*up));
			if(val){
				GameController gameController = ServiceLocator.injector().getInstance(GameController.class);
				MessageEvent mes= MessageEvent.of(50);
				// The message carries the gem id in its timestamp field.
				mes.timestamp=owner.gemId;
				gameController.systemRegistry.dispatch(mes);
			}
		}
		// Callers in this file ignore the return value.
		return false;
	}

	public boolean removeUnit(GemInfo owner,GemAttribute unit){
		// Stats are recalculated only when something was actually removed.
		if(owner.removeAttr(unit)){
			owner.recalcStat();
			return true;
		}

		return false;
	}

	public GemInfo getResultGem(GemInfo m,GemInfo m2){
		GemInfo bestTeam=m2;
		if(m!=null){
			if(m2==null){
				bestTeam=m;
			}else{
				ItemInfo def1=gameContext.gemNames.get(m.nameId);
				ItemInfo def2=gameContext.gemNames.get(m2.nameId);
				// The higher attr from the gem's name entry wins. On a tie, m wins when its power
				// is at least m2's. If only one gem is non-null it is returned, and two nulls
				// return null.
				if(def1.attr>def2.attr){
					bestTeam=m;
				}else if(def1.attr>=def2.attr && getTeamPower(m)>=getTeamPower(m2)){
					bestTeam=m;
				}else{
					bestTeam=m2;
				}
			}
		}
		return bestTeam;
	}
}
