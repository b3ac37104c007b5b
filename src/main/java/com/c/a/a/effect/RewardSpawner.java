/*
 * Builds the timed list of ChapterWave spawn events for one stage wave. spawnGroups is the main
 * path. It rolls a monster total and splits it into sub-waves by ratio. It hands each sub-wave's
 * time window to spawnWave, which groups monsters one to three per instant through createEntry and
 * createItem, and then adds template events. spawnRewards instead adds the stage's pets at tick 0
 * and a boss at tick 2. The times, counts and tempContext fields are scratch state overwritten on
 * every call.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterWave;
import com.game.data.MonsterData;
import com.game.data.MonsterInfo;
import com.game.data.MonsterPhase;
import com.game.data.ParamInfo;
import com.game.data.StageInfo;
import com.game.data.Wave;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.RandomUtil;

import javax.inject.Singleton;

@Singleton
public class RewardSpawner
{
	/**
	 * Scratch lists for spawnWave: the sorted spawn instants and how many monsters, 1 to 3, appear
	 * at each. They are cleared on every call.
	 */
	FloatArray times = new FloatArray();
	IntArray counts = new IntArray();
	/**
	 * spawnParam1 for the pet at the same index of stageInfo.pets, so a stage may list at most
	 * three pets.
	 */
	int[] slots = new int[] { 1, 2, 3 };
	MonsterInfo tempContext = new MonsterInfo();
	/**
	 * Together with divisors, splits a score input into three groups of four decimal digits;
	 * weights gives each group's worth.
	 */
	long[] scaleLimits = new long[] { 1L * 10000L, 1L * 100000000L, 1L * 1000000000000L };
	long[] divisors = new long[] { 1L, 10000L, 100000000L };
	int[] weights = new int[] { 100, 500, 20000 };
	GameProfile catalog;

	public RewardSpawner() 
	{
		catalog = ServiceLocator.injector().getInstance(GameProfile.class);
	}

	/**
	 * Builds one spawn event. An enemyId of 0 means pick one: with allowExtended, a non-empty
	 * giantCan and a passed giantChance roll, a giant is drawn, marked with spawnType 6 and given
	 * boosted stats; otherwise canSet picks. partIndex is stored as spawnParam1.
	 */
	private ChapterWave createEntry(MonsterInfo ctx, int enemyId, float tick, int partIndex, int waveId, boolean allowExtended)
	{
		int spawnType=1;
		ChapterWave item = new ChapterWave();
		int monsterId;
		boolean useBossPool=false;
		if (enemyId==0)
		{
			if (allowExtended && ctx.giantCan.size > 0 && RandomUtil.randomBooleanWithChance(ctx.giantChance))
			{
				monsterId = ctx.giantCan.random();
				useBossPool=true;				
			} 
			else 
			{
				monsterId = ctx.canSet.pickItem();
			}
		}
		else 
		{
			monsterId=enemyId;
		}
		item.alienId = monsterId;
		item.alienLevel = 0;
		item.alienDef = createItem(ctx, monsterId, useBossPool);
		item.tick = tick;
		item.wave = waveId;
		item.spawnType = useBossPool ? 6 : spawnType;
		item.spawnParam1 = partIndex;
		return item;
	}

	/**
	 * Derives stats from two degree-5 polynomials in the context's levels, and returns null for a
	 * monster id missing from the catalog. Example: ctHp {10,2,0,0,0,0} at hpLevel 3 gives
	 * 10+2*3=16; with hpScale 1.5, endTime is 24, or 96 for a giant.
	 */
	private MonsterPhase createItem(MonsterInfo ctx, int monsterId, boolean useBossPool)
	{
		MonsterPhase item;
		MonsterData data = catalog.monsters.get(monsterId);
		if (data!=null) 
		{
			item = new MonsterPhase();
			item.mode = monsterId;
			item.phase = 0;
			item.chance = MathUtils.random(data.ctCdRegion[0], data.ctCdRegion[1]);
			float hk0 = data.ctHp[0];
			float hk1 = data.ctHp[1];
			float hk2 = data.ctHp[2];
			float hk3 = data.ctHp[3];
			float hk4 = data.ctHp[4];
			float hk5 = data.ctHp[5];
			float dk0 = data.ctDmg[0];
			float dk1 = data.ctDmg[1];
			float dk2 = data.ctDmg[2];
			float dk3 = data.ctDmg[3];
			float dk4 = data.ctDmg[4];
			float dk5 = data.ctDmg[5];
			int hpLevel = ctx.hpLevel;
			int dmgLevel = ctx.dmgLevel;
			double elapsed = hk0 + hk1 * hpLevel + hk2 * Math.pow(hpLevel, 2.0) + hk3 * Math.pow(hpLevel, 3.0) + hk4 * Math.pow(hpLevel, 4.0) + hk5
					* Math.pow(hpLevel, 5.0);
			item.endTime = (long)(elapsed * data.hpScale * (useBossPool ? 4 : 1));
			elapsed = dk0 + dk1 * dmgLevel + dk2 * Math.pow(dmgLevel, 2.0) + dk3 * Math.pow(dmgLevel, 3.0) + dk4 * Math.pow(dmgLevel, 4.0) + dk5
					* Math.pow(dmgLevel, 5.0);
			// Damage also scales by the rolled chance and is tripled for giants.
			item.startTime = (long)(elapsed * item.chance * data.dmgScale * (useBossPool ? 3 : 1));
			// Speed varies by up to 20% either way and is truncated to int.
			item.count = (int)(data.ctSpeed * RandomUtil.randomFloat(0.8f,1.2f));
			item.critRate=data.ctCriChance;
			item.bulletId=catalog.player.inForeignLand ? data.ctBombId2 : data.ctBombId;
		} 
		else 
		{
			item = null;
		}
		return item;
	}
	
	/**
	 * Appends limit monsters to outEvents, spread over random instants in [currentStart, end]. A
	 * start after end throws, and equal bounds put every event at the same instant.
	 */
	private void spawnWave(Array<ChapterWave> outEvents, MonsterInfo ctx, int forceEnemy, float currentStart, float end, int limit, int wave)
	{
		int mini = 1;
		int maximum = 6;
		if (currentStart > end)
		{
			throw new IllegalArgumentException("startTime must be less than endTime. currentStart=" + currentStart + " end=" + end);
		}
		// Starts with 1 to 6 events, never more than limit, then adds events until three per event
		// can cover limit. Example: limit 10 with a roll of 2 grows to 3, then 4, since 4*3=12 is
		// the first to reach 10. A limit of 0 gives no events.
		int nEvent=Math.min(limit, MathUtils.random(mini, maximum));
		while (nEvent * 3 < limit)
		{
			nEvent++;
		}
		times.clear();
		counts.clear();
		for (int a=0;a<nEvent;a++)
		{
			times.add(MathUtils.random(currentStart, end));
		}
		// Sorted so events are appended in time order within this call.
		times.sort();
		int carry;
		// Every event gets the same base count; the first branch is reached only when limit is
		// exactly three per event. For limit 10 and 4 events the base is 2 each, with a carry of
		// 2.
		if (limit >= nEvent * 3)
		{
			for (int a=0;a<nEvent;a++)
			{
				counts.add(3);
			}
			carry = 0;
		}
		else if (limit>=nEvent*2)
		{
			for (int a=0;a<nEvent;a++)
			{
				counts.add(2);
			}
			carry = limit - nEvent * 2;
		}
		else 
		{
			for (int a=0;a<nEvent;a++)
			{
				counts.add(1);
			}
			carry = limit - nEvent;
		}
		// spread the leftover count randomly first, then fill the remaining slots in order
		int remaining = carry;
		// A random pick that lands on a full slot is wasted, and the ordered pass below makes it
		// up, so for a non-negative limit the counts sum to limit.
		for (int a=0;a<carry;a++)
		{
			int idx = MathUtils.random(counts.size - 1);
			int v = counts.get(idx);
			if (v < 3)
			{
				counts.set(idx, v+1);
				remaining--;
			}
		}
		for (int a = 0; a < counts.size && remaining > 0; a++) 
		{
			int v = counts.get(a);
			if (v < 3)
			{
				counts.set(a, v+1);
				remaining--;
			}
		}
		boolean allowExtended;
		// Only unforced spawns may turn into giants.
		if (forceEnemy==0)
		{
			allowExtended = true;
		} 
		else 
		{
			allowExtended = false;
		}
		for (int a = 0; a < times.size; a++)
		{
			int v = counts.get(a);
			float t = times.get(a);
			// Three at once fill parts 1, 2 and 3; two use a rolled part plus the one BattleHelper
			// pairs with it; one uses a single rolled part.
			if (v == 3) 
			{
				outEvents.add(createEntry(ctx, forceEnemy, t, 1, wave, allowExtended));
				outEvents.add(createEntry(ctx, forceEnemy, t, 2, wave, allowExtended));
				outEvents.add(createEntry(ctx, forceEnemy, t, 3, wave, allowExtended));
			}
			else if (v==2)
			{
				int primaryLine=BattleHelper.rollSkillTier();
				int secondaryLine=BattleHelper.getTargetModeByFightline(primaryLine);
				outEvents.add(createEntry(ctx, forceEnemy, t, primaryLine, wave, allowExtended));
				outEvents.add(createEntry(ctx, forceEnemy, t, secondaryLine, wave, allowExtended));
				
			}
			else 
			{
				int line=BattleHelper.rollSkillTier();
				outEvents.add(createEntry(ctx, forceEnemy, t, line, wave, allowExtended));
			}
		}
	}

	/**
	 * Adds low plus twice high, reads the lowest three groups of four decimal digits, scales each
	 * by 9999 and weights them 100, 500 and 20000. Example: low 4999 and high 2500 give 9999, so
	 * group one scores 100 and the others 0; a multiplier of 1.5 then returns 150. The +=
	 * truncates the sum to int at each step.
	 */
	public int computeScore(long low, long high, float multiplier)
	{
		long composite = low +  2* high;
		int sum = 0;
		for (int a = 0; a < weights.length; a++)
		{
			long shifted = composite % scaleLimits[a];
			long scaled = shifted / divisors[a];
			float ratio = scaled / (float)9999;
			float clamped = Math.min(3, ratio);
			sum += clamped * weights[a];
		}
		return (int)(sum * multiplier);
	}

	/**
	 * Like createItem, but HP (a, stored in endTime) and damage (b, stored in startTime) are taken
	 * as given, with no level polynomials, giant boosts or foreign-land bullet. Returns null for
	 * an unknown id.
	 */
	public MonsterPhase createFixedItem(int monsterId, long a, long b)
	{
		MonsterPhase item;
		MonsterData data = catalog.monsters.get(monsterId);
		if (data==null)
		{
			item=null;
		}
		else 
		{
			item = new MonsterPhase();
			item.mode = monsterId;
			item.phase = 0;
			item.chance = MathUtils.random(data.ctCdRegion[0], data.ctCdRegion[1]);
			item.endTime = a;
			item.startTime = b;
			item.count = (int)(data.ctSpeed * RandomUtil.randomFloat(0.8f,1.2f));
			item.critRate=data.ctCriChance;
			item.bulletId=data.ctBombId;
		}
		return item;
	}

	/**
	 * Appends each pet at tick 0 in its slot with the stage's fixed HP and damage, then one boss
	 * event at tick 2 carrying stageInfo. petHps and petDmgs must be at least as long as pets.
	 */
	public void spawnRewards(Array<ChapterWave> chapterEvents, MonsterInfo context, StageInfo stageInfo, int waveOrder)
	{
		int[] pets=stageInfo.pets;
		for (int i = 0; i < pets.length; i++)
		{
			MonsterData info=catalog.monsters.get(pets[i]);
			if (info==null)
			{
				// An unknown pet is skipped but still uses up its slot index.
				continue;
			}
			long hp = stageInfo.petHps[i];
			long dmg = stageInfo.petDmgs[i];
			ChapterWave petEvent = new ChapterWave();
			petEvent.alienId = info.id;
			petEvent.alienLevel = 0;
			petEvent.alienDef = createFixedItem(info.id, hp, dmg);
			petEvent.tick = 0;
			petEvent.wave = waveOrder;
			petEvent.spawnType = 1;
			petEvent.spawnParam1 = slots[i];
			chapterEvents.add(petEvent);
		}
		// The boss gets level 1, spawnType 10 and no alienDef here.
		ChapterWave bossEvent = new ChapterWave();
		bossEvent.alienId = stageInfo.bossId;
		bossEvent.alienLevel = 1;
		bossEvent.spawnType = 10;
		bossEvent.tick = 2f;
		bossEvent.wave = waveOrder;
		bossEvent.chapterEvent = stageInfo;
		chapterEvents.add(bossEvent);
	}

	/**
	 * Example: a roll of 10 with ratio {0.3,0.3,0.4} gives parts 3, 3 and a remainder of 4; with
	 * timeline {5,5,10} they spawn in [0,5], [5,10] and [10,20].
	 */
	public void spawnGroups(Array<ChapterWave> chapterEvents, MonsterInfo context, Wave waveData, int waveOrder)
	{
		int waveCount = RandomUtil.randomIntInRange(waveData.min, waveData.max);
		int waveLength = waveData.ratio.length;
		// A pooled list, returned to the pool at the end.
		IntArray perWaveCount = Pools.obtain(IntArray.class);
		perWaveCount.clear();
		if (waveLength != 1)
		{	
			int totalCount = 0;
			// The last ratio is never read. That part is whatever the truncated earlier parts
			// leave, and it is left out when nothing remains. timeline needs one entry per part.
			for (int index = 0, n = waveLength - 1; index < n; index++)
			{
				int amount = (int)(waveCount * waveData.ratio[index]);
				totalCount += amount;
				perWaveCount.add(amount);
			}
			if (waveCount > totalCount)
			{
				perWaveCount.add(waveCount - totalCount);
			}
		}
		else
		{
			perWaveCount.add(waveCount);
		}
		float currentStart = 0f;
		for (int a = 0; a < perWaveCount.size; a++)
		{
			float end = waveData.timeline[a] + currentStart;
			spawnWave(chapterEvents, context, 0, currentStart, end, perWaveCount.get(a), waveOrder);
			currentStart = end;
		}
		for (int b = 0; b < waveData.eventTime.length; b++)
		{
			// Template events fire at absolute times from eventTime, using the template named by
			// the matching eventIds entry. Unknown ids and types other than 1 and 2 add nothing.
			float currentTime = waveData.eventTime[b];
			int eventIndex = waveData.eventIds[b];
			ParamInfo info = catalog.templateEvents.get(eventIndex);
			if (info!=null)
			{
				// Refilled from context each time so one event's level overrides do not carry into
				// the next; a zero parameter keeps the context level.
				tempContext.copyFrom(context);
				if (info.paramF1 != 0)
				{
					tempContext.hpLevel=(int)info.paramF1;
				}
				if (info.paramF2 != 0)
				{
					tempContext.dmgLevel=(int)info.paramF2;
				}
				if (info.type == 1)
				{
					// Spawns paramI2 monsters of the forced id paramI1, all at currentTime.
					spawnWave(chapterEvents, tempContext, info.paramI1, currentTime, currentTime, info.paramI2, waveOrder);
				}
				else if (info.type == 2) 
				{
					// Adds a spawnType 7 marker with no monster, passing paramI1 as its parameter.
					ChapterWave item = new ChapterWave();
					item.tick = currentTime;
					item.wave = waveOrder;
					item.spawnType = 7;
					item.spawnParam1 = info.paramI1;
					chapterEvents.add(item);
				}
			}
		}
		Pools.free(perWaveCount);
	}
}
