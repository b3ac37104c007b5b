/*
 * Holds the outcome of one simulated merge: ten preallocated actions that are reused between runs,
 * two running cost totals, success counters and the two gems involved. BattleSimulator.simulate
 * resets and fills it, and BattleSimulator.apply later replays its actions.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.utils.Array;
import com.c.a.a.battle.GemInfo;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.ObfuscatedLong;

public class BattleResult{
	public Array<BattleAction> actions=new Array<BattleAction>();
	public int totalCount;
	public int successCount;

	private ObfuscatedLong totalDamage=new ObfuscatedLong(0L);
	private ObfuscatedLong secondaryTotal=new ObfuscatedLong(0L);

	public GemInfo attackers;
	public GemInfo defenders;

	private ObfuscatedInt counter=new ObfuscatedInt(0);
	public int actionCount;

	public float getSuccessRate(){
		// This is float division. reset sets totalCount to 1, so a freshly reset result yields 0
		// here rather than dividing by zero.
		return (float)successCount/totalCount;
	}

	public BattleResult(){
		super();
		for(int i=0;i<10;i++){
			actions.add(new BattleAction());
		}
		actionCount=0;
	}

	public void addAction(int index){
		addAction(0,0,0,index);
	}

	public void addAction(int type,float trend,float chance,int index){
		// Only the ten slots made in the constructor are used, and actions past them are dropped.
		// set overwrites a reused slot in place, so nothing is allocated per action.
		if(actionCount<actions.size){
			actions.get(actionCount).set(type,trend,chance,index);
			actionCount++;
		}
	}

	public void addDamage(long val){
		totalDamage.increment(val);
	}

	public void setTeams(GemInfo team1,GemInfo team2){
		attackers=team1;
		defenders=team2;
	}

	public void reset(){
		actionCount=0;
		counter.setValue(0);
		totalDamage.setValue(0L);
		secondaryTotal.setValue(0L);
		successCount=0;
		totalCount=1;
		attackers=null;
		defenders=null;
	}

	public void addCount(int cost){
		counter.increment(cost);
	}

	/**
	 * Returns the total built up by addDamage.
	 */
	public long getCoinCost(){
		return totalDamage.getValue();
	}

	/**
	 * Returns the total built up by addCount.
	 */
	public int getDiamondCost(){
		return counter.getValue();
	}
}
