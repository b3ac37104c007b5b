/*
 * Runnable queued at the end of the tutorial hand's move; it shows the pulse rings at the stored
 * target point.
 */
package com.c.a.a.ui;

final class PulseTask implements Runnable {
	final TutorialOverlay overlay;
	private final float x;
	private final float y;

	PulseTask(TutorialOverlay pOverlay, float x, float y) {
		this.overlay = pOverlay;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		overlay.showPulseAt(x, y);
	}
}
