package com.c.a.a.ui;

class DialogListener implements com.b.a.u {
	final SkillEffectWidget owner;
	
	DialogListener(SkillEffectWidget owner) {
		this.owner = owner;
	}

	/**
	 * Resets the owner's effect only when the owner is finished and the event's a() value is 1;
	 * every other callback here does nothing.
	 */
	@Override
	public void a(com.b.a.x aSpine, com.b.a.af aEvent, com.b.a.s holder) {
		if (owner.finished && aEvent.a() == 1) {
			owner.resetEffect();
		}
	}

	@Override
	public void a(com.b.a.x aSpine, com.b.a.s holder) {
	}

	@Override
	public void b(com.b.a.x aSpine, com.b.a.s holder) {
	}

	@Override
	public void c(com.b.a.x aSpine, com.b.a.s holder) {
	}

	@Override
	public void d(com.b.a.x aSpine, com.b.a.s holder) {
	}

	@Override
	public void e(com.b.a.x aSpine, com.b.a.s holder) {
	}
}
