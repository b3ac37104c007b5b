/*
 * Holds one pet's summed fractional stat bonuses; PetAbilityManager.refresh calls reset before
 * adding them up again.
 */
package com.c.a.a.battle;

public class PetAbilityPlus {
	public float hp;
	public float damage;
	public float armor;
	public float criticalDamage;
	public float criticalChance;
	
	public void reset() {
		hp = 0;
		damage = 0;
		armor = 0;
		criticalDamage = 0;
		criticalChance = 0;
	}
	
	@Override
	public String toString() {
		return "PetAbilityPlus [hp=" + hp + ", dmg=" + damage + ", criticalDmg=" + criticalDamage + ", criticalChance=" + criticalChance + "]";
	}
}
