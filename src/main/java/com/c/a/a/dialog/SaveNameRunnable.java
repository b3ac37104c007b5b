/*
 * Carries the server's code and the saved name to HeroNameDialog.onNameSaved, and runs on the
 * render thread once posted.
 */
package com.c.a.a.dialog;

class SaveNameRunnable implements Runnable {
	final SaveNameCallback owner;

	private final String code;

	private final String name;

	SaveNameRunnable(SaveNameCallback owner, String code, String name) {
		this.owner = owner;
		this.code = code;
		this.name = name;
	}

	@Override
	public void run() {
		this.owner.dialog.onNameSaved(this.code, this.name);
	}
}
