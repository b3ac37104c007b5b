package com.c.a.a.attack.boss;

/**
 * Conversation callback for MarkAttack that sends the owner to phase 4, its final step.
 */
class MarkAttackTask implements Runnable {
	final MarkAttack owner;

	MarkAttackTask(MarkAttack owner) {
		this.owner =owner;
	}
	@Override
	public void run() {
		owner.elapsed = 0;
		owner.phase = 4;
	}

}
