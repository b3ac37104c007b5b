/*
 * Holds a fixed list of three attack animation names that a clone picks from at random.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.utils.Array;

class AttackAnimationList extends Array<String> {
	final CloneSkill owner;
	{
		add("attack1");
		add("attack2");
		add("attack_cri");
	}

	AttackAnimationList(CloneSkill owner) {
		super();
		this.owner = owner;
	}
}
