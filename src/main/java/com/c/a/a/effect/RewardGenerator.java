/*
 * Builds the timed list of reward waves for a challenge level. generateRewards draws a total from
 * the level's SpawnRule and splits it between the 0–5 and 5–10 windows. distributeRewards groups
 * each window's items into slots of one to three that share a tick. createItem picks each item's
 * monster and type, and buildMonsterStats scales that monster's stats by level. Every tenth level
 * adds a boss wave, and the result is sorted by tick. times and counts are shared scratch arrays,
 * so calls must not overlap.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterWave;
import com.game.data.EnemyData;
import com.game.data.MonsterData;
import com.game.data.MonsterPhase;
import com.game.data.SpawnRule;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.RandomUtil;

import java.util.Arrays;
import java.util.Comparator;

import javax.inject.Singleton;

@Singleton
public class RewardGenerator{
	private GameProfile gameContext;
	private int level;

	private FloatArray times=new FloatArray();
	private IntArray counts=new IntArray();

	private ChapterWave createItem(float tick,int spawnParam1){
		return createItem(tick,spawnParam1,true,true);
	}


	private ChapterWave createItem(float tick,int spawnParam1,boolean giant,boolean elder){
		SpawnRule levelConf=gameContext.challengeConfig.get(level);
		// Giant is tried first. Elder is tried only when giant did not roll, and the ordinary
		// spawn list is the fallback.
		boolean giantReward= giant &&  RandomUtil.randomBooleanWithChance(levelConf.firstChance);
		int id=0;
		ChapterWave item=null;
		if(levelConf!=null){
			item=new ChapterWave();
			if(giantReward){
				id=levelConf.giantCan.pickItem();
			}else if(elder && RandomUtil.randomBooleanWithChance(levelConf.secondChance)){
				id=levelConf.elderCan.pickItem();
				if(id==0) {
					// An empty elder pick falls back to a random global item id.
					id=DragonConfig.itemIds.random();
				}
			}else{
				id=levelConf.canSpawn[MathUtils.random(levelConf.canSpawn.length - 1)];
			}
			item.alienId=id;
			item.alienLevel=0;
			item.alienDef=buildMonsterStats(levelConf,id,giantReward);
			// For example, level 25 gives mission 2.
			item.mission=level/10;
			item.tick=tick;
			item.wave=level;
			item.spawnType=giantReward?6:1;
			item.spawnParam1=spawnParam1;
		}
		return item;
	}

	private ChapterWave createBossReward(SpawnRule levelConf){
		ChapterWave item=new ChapterWave();
		item.alienId=levelConf.bossId;
		item.alienLevel=0;
		item.spawnEvent=buildBoss(levelConf,levelConf.bossId);
		item.mission=level/10;
		// Tick 10 is the end of the second window, so the boss sorts at or after every other wave.
		item.tick=10;
		item.wave=level;
		item.spawnType=10;
		item.spawnParam1=0;
		return item;
	}

	Comparator<ChapterWave> comparator=new RewardComparator(this);

	private MonsterPhase buildMonsterStats(SpawnRule levelConf,int id,boolean giant){
		MonsterData data=gameContext.monsters.get(id);
		MonsterPhase phase=new MonsterPhase();
		phase.mode=id;
		phase.phase=0;
		phase.chance=MathUtils.random(data.ctCdRegion[0],data.ctCdRegion[1]);
		float m=data.ct2Hp[0];
		float n=data.ct2Hp[1];
		float o=data.ct2Hp[2];
		float p=data.ct2Hp[3];

		float m1=data.ct2Dmg[0];
		float n1=data.ct2Dmg[1];
		float o1=data.ct2Dmg[2];
		float p1=data.ct2Dmg[3];
		// Health is a quartic in level. For example, coefficients 1, 0.5, 0, 0 at level 4 give 4 +
		// 8 = 12 before hpScale. Giants get five times that.
		double maxHp=m*level+n*Math.pow(level,2)+o*Math.pow(level,3)+p*Math.pow(level,4);
		phase.endTime=(long)(maxHp*data.hpScale*(giant?5:1));
		// The damage quartic is scaled by the rolled chance and dmgScale, and tripled for giants.
		// endTime receives health and startTime receives damage.
		phase.startTime=(long)(phase.chance*(m1*level+n1*Math.pow(level,2)+o1*Math.pow(level,3)+p1*Math.pow(level,4))*data.dmgScale*(giant?3:1));
		// Speed is jittered by ±20% and truncated.
		phase.count=(int)(data.ctSpeed*RandomUtil.randomFloat(0.8f,1.2f));
		phase.critRate=data.ctCriChance;
		phase.bulletId=levelConf.bombId;
		return phase;
	}

	private EnemyData buildBoss(SpawnRule levelConf,int id){
		// Returns null when no boss template exists. Otherwise it works on a copy, leaving the
		// template unchanged.
		EnemyData enemyData=gameContext.bosses.get(id,1);
		EnemyData monster=null;
		if(enemyData!=null){
			monster=new EnemyData();
			monster.copyFrom(enemyData);
			monster.bomb=100;
			monster.ragePkg=levelConf.ragePkg;
			float m=enemyData.ctHp[0];
			float n=enemyData.ctHp[1];
			float o=enemyData.ctHp[2];
			float p=enemyData.ctHp[3];
			float m1=enemyData.ctDmg[0];
			float n1=enemyData.ctDmg[1];
			float o1=enemyData.ctDmg[2];
			float p1=enemyData.ctDmg[3];
			monster.hp=(long)(enemyData.hpScale*(m*level
					+n*Math.pow(level,2)
					+o*Math.pow(level,3)
					+p*Math.pow(level,4)));
			// Damage also multiplies by the cooldown that copyFrom carried over.
			monster.damage=(long)((m1*level+n1*Math.pow(level,2)
					+o1*Math.pow(level,3)
					+p1*Math.pow(level,4))*monster.cooldown*enemyData.dmgScale);
			monster.speed=enemyData.speed;
			monster.critChance=enemyData.critChance;

			System.out.println("createBoss factor="+ Arrays.toString(enemyData.ctDmg));
			System.out.println("dmg="+monster.damage+" bl.cd="+monster.cooldown+" dmgScale="+enemyData.dmgScale);
		}
		return monster;
	}

	private void distributeRewards(Array<ChapterWave> rewards,float startTime,float endTime,int total){
		// A window must not run backwards. Equal bounds are allowed.
		if(startTime>endTime) throw new IllegalArgumentException("startTime must be less than endTime. currentStart="+startTime+" end="+endTime);
		// Slot count starts at 1–6, capped at total, and grows until three per slot can hold total,
		// e.g. total 20 needs at least 7 slots.
		int items=Math.min(MathUtils.random(1,6),total);
		while((items*3)<total){
			items++;
		}

		times.clear();
		counts.clear();

		for(int j=0;j<items;j++){
			float s=MathUtils.random(startTime,endTime);
			times.add(s);
		}

		times.sort();

		int left=0;
		// After the loop, total is at most items * 3. This branch therefore runs only when they
		// are equal, and then no remainder is left.
		if(total>=(items*3)){
			for(int j=0;j<items;j++){
				counts.add(3);
			}
		}else if(total>=(items*2)){
			for(int j=0;j<items;j++){
				counts.add(2);
			}
			// For example, total 20 with 7 slots gives seven 2s and 6 left to hand out.
			left=total-items*2;
		}else{
			for(int j=0;j<items;j++){
				counts.add(1);
			}
			left=total-items;
		}

		int count=left;
		// Random bumps of slots below 3. A pick that hits a full slot is wasted, so some remainder
		// may survive this pass.
		for(int j=0;j<count;j++){
			int i=MathUtils.random(counts.size-1);
			int val=counts.get(i);
			if(val<3){
				counts.set(i,++val);
				left--;
			}
		}
		// The sequential pass places any remainder the random pass missed, so the slot sizes
		// always sum to total.
		for(int j=0;j<counts.size;j++){
			if(left<=0)break;
			int val=counts.get(j);
			if(val<3){
				counts.set(j,++val);
				left--;
			}
		}

		// Slots are visited in sorted time order. A slot of 3 uses spawn params 1, 2 and 3. A slot
		// of 2 uses a rolled tier and its paired target mode.
		for(int j=0;j<times.size;j++){
			int count2=counts.get(j);
			float s=times.get(j);
			if(count2==3){
				rewards.add(createItem(s,1));
				rewards.add(createItem(s,2));
				rewards.add(createItem(s,3));
			}else if(count2==2){
				int type=BattleHelper.rollSkillTier();
				int type2=BattleHelper.getTargetModeByFightline(type);
				rewards.add(createItem(s,type));
				rewards.add(createItem(s,type2));
			}else{
				int type=BattleHelper.rollSkillTier();
				rewards.add(createItem(s,type));
			}
		}
	}

	public int getLevel(){
		return level;
	}

	public void setLevel(int level){
		this.level=level;
	}

	public RewardGenerator(){
		gameContext=ServiceLocator.injector().getInstance(GameProfile.class);
	}

	public void generateRewards(Array<ChapterWave> rewards,int level){
		rewards.clear();
		// Item stats and wave numbers come from the level field set by setLevel. The argument only
		// chooses the count range and the boss check.
		SpawnRule levelConf=gameContext.challengeConfig.get(level);
		int total=MathUtils.random(levelConf.minCount,levelConf.maxCount);
		int first,last;
		// For example, total 10 with a factor of 0.45 puts 4 items in the first window and 6 in
		// the second.
		first=(int)(total*MathUtils.random(0.3f,0.7f));
		distributeRewards(rewards,0f,5f,first);
		last=total-first;
		distributeRewards(rewards,5f,10f,last);
		// Levels 10, 20 and so on, and also level 0, add a boss wave.
		if(level%10==0){
			ChapterWave boss=createBossReward(levelConf);
			rewards.add(boss);
		}
		rewards.sort(comparator);
  	}

	/**
	 * The silver coin wealth rates the hero stats show, fractions over a base of 1 (0.1 and 0.15
	 * show 125%). Nothing in the tree raises them yet, so they stay 0.
	 */
	public float baseRate;
	public float bonusRate;
}
