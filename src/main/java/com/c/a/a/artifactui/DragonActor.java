/*
 * Drives a Spine dragon that roams the board. act feeds each frame's delta into updateMovement,
 * which steers toward target at a speed planned to arrive in about moveDuration, and onNearTarget
 * decides what happens on arrival. Mode 1 wanders between random points and mode 2 sits on a
 * chapter slot. Mode 3 heads for the reward area, hides the dragon there, and falls back to
 * wandering after ten seconds. A ten-second idle tick sometimes sends the dragon to a chapter from
 * the player profile, or lifts it off its seat.
 */
package com.c.a.a.artifactui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.game.screens.GameScreen;
import com.privodex.game.core.GameConfig;
import com.framework.core.service.ServiceLocator;

public class DragonActor extends AnimatedActor {

	private float elapsed;
	/**
	 * Seconds the current leg should take; startFlying resets elapsed, so the speed is planned
	 * from the moment a leg begins.
	 */
	private float moveDuration = 1.0f;
	private float maxSpeed = 300;

	private Vector2 target = new Vector2();
	private Vector2 velocity = new Vector2();
	/**
	 * Reused buffer that the board fills with the chapter slot position each frame.
	 */
	private Vector2 chapterPoint = new Vector2();

	GameScreen screen;

	// 1平时, 2静止, 3登岸
	int mode;

	/**
	 * Zero means no chapter; the constructor's resetWander clears this initial 1 before the first
	 * frame.
	 */
	int chapter = 1;

	/**
	 * Both count seconds up to 10: landTimer only while in mode 3, idleTimer in every mode.
	 */
	float landTimer;
	float idleTimer;
	/** Speed of the player's drag; ArtifactPanListener clears it when the finger lifts. */
	float panSpeed;
	private float sitX;
	private float sitY;
	private boolean active;

	public DragonActor(GameScreen screen, SkeletonRenderer<SpriteBatch> batch) {
		super(batch, null, null);
		this.screen = screen;
		SpineCache dataCache = ServiceLocator.getInjector().getInstance(SpineCache.class);
		AnimationStateData data = dataCache.getActor("colour_dragon");
		this.setModel(new Skeleton(data.getSkeletonData()));
		this.setState(new AnimationStateHolder(data));
		this.getState().setAnimation(0, "fly", true);
		this.setSize(80, 75);
		this.setOffset(40, 37);

		resetWander();
		addListener(new ArtifactPanListener(this));
	}

	private void updateMovement(float dt) {
		elapsed += dt;
		idleTimer += dt;
		if (idleTimer > 10) {
			idleTimer = 0;
			onIdleTick();
		}
		
		if(mode == 3) {
			landTimer += dt;
			if(landTimer > 10) {
				landTimer = 0;
				mode = 1;
				this.setChapter(0);
			}
		}

		if (mode != 1 && mode != 3)
			return;
		float targetX = target.x;
		float targetY = target.y;
		final float selfX = this.getX();
		final float selfY = this.getY();
		// Squared distance, taken before this frame's step, so the later check against 600 means
		// within about 24.5 units.
		float distance = Vector2.dst2(targetX, targetY, selfX, selfY);

		// The 0.05 s floor keeps the division finite once a leg overruns its planned time, so the
		// dragon still closes in at up to maxSpeed.
		float remainingTime = Math.max(moveDuration - elapsed, 0.05f);

		float speed = Math.max(0, this.maxSpeed);
		float xDirection = Math.signum(targetX - selfX);
		// Each axis is planned on its own: with dx = 200 and 4 s left the x speed is 50, while dx
		// = 2000 would give 500, clipped to maxSpeed 300. Diagonal speed can therefore reach √2
		// times maxSpeed.
		float targetSpeedX = Math.min(1000,
				Math.min(Math.abs(targetX - selfX) / remainingTime, speed))
				* xDirection;

		float yDirection = Math.signum(targetY - selfY);
		float targetSpeedY = Math.min(1000,
				Math.min(Math.abs(targetY - selfY) / remainingTime, speed))
				* yDirection;

		// Faces the sprite left while heading left.
		this.getModel().setFlipX(targetSpeedX < 0);
		velocity.set(targetSpeedX, targetSpeedY);
		this.moveBy(velocity.x * dt, velocity.y * dt);

		// Fires on every frame the dragon moves within range, not just once; in mode 1 the first
		// call switches it to sitting or to a new far target.
		if (distance < 600) {
			onNearTarget();

		}
	}

	final void setTarget(float x, float y, float duration) {
		target.set(x, y);
		moveDuration = duration;
	}

	private void updateChapterTarget() {
		// Follows the slot each frame in case the board reports it moving; when getSlotPosition
		// returns false the old target is kept.
		if (chapter > 0 && screen.getBoard().getSlotPosition(chapterPoint, chapter)) {
			target.set(chapterPoint);
			// A sitting dragon whose slot has drifted more than about 24.5 units (squared distance
			// 600) from where it sat takes off and wanders again.
			if (mode == 2 && chapterPoint.dst2(sitX, sitY) > 600) {
				this.setChapter( 0);
			}
		}
	}

	private void onIdleTick() {
		// Every ten seconds there is a 5% chance to pick a chapter while wandering; otherwise a
		// sitting dragon resumes wandering. In the 5% case a sitting dragon stays put.
		if (MathUtils.randomBoolean(0.05f)) {
			if (chapter == 0) {
				int index = ServiceLocator.getInjector().getInstance(GameProfile.class).player
						.pickChapter();
				if (index > 0)
					this.setChapter( index);
			}
		} else if (mode == 2) {
			resetWander();
		}
	}

	private void onNearTarget() {
		if (mode == 3) {
			Rectangle station = screen.getBoard().getRewardBounds();
			float x0 = station.x + (station.width / 2);
			float y0 = station.y + (station.height / 2);
			// Measures from the actor's centre, the same 40, 37 passed to setOffset, to the middle
			// of the reward bounds.
			float v = Vector2.dst(x0, y0, this.getX() + 40, this.getY() + 37);
			// Until the dragon is within 30 units this runs each frame without acting; once it is,
			// the dragon hides and the board shows the reward.
			if(v < 30) {
				setActive(false);
				screen.getBoard().setRewardVisible(true);
			}
		} else {
			if (chapter > 0) {
				startSitting();
			} else {
				pickRandomTarget();
				startFlying();
			}
		}

	}

	private void startSitting() {
		// Remembered so updateChapterTarget can tell when the slot moves away from the seat.
		this.sitX = this.getX();
		this.sitY = this.getY();
		this.mode = 2;
		this.getState().setAnimation(0, "sit", true);
	}

	private void startFlying() {
		// Only leaving the seat changes the animation; between flying legs the fly loop keeps
		// running.
		if (this.mode == 2) {
			this.getState().setAnimation(0, "fly", true);
		}

		// Restarts the timing of the new leg for updateMovement.
		this.elapsed = 0;
		this.mode = 1;
	}

	private void pickRandomTarget() {
		float x0 = this.getX();
		float y0 = this.getY();
		int tries = 0;
		// Draws up to 100 random world points until one lies more than 200 units away (squared
		// distance 40000); if none does, target and duration stay unchanged.
		while (tries++ < 100) {
			float x1 = MathUtils.random(GameConfig.worldWidth);
			float y1 = MathUtils.random(GameConfig.worldHeight);
			float d = Vector2.dst2(x0, y0, x1, y1);
			if (d > 40000) {
				this.setTarget(x1, y1, MathUtils.random(4f, 8f));
				return;
			}
		}
	}

	public void setChapter( int chapter) {
		this.chapter = chapter;
		if (chapter == 0) {
			pickRandomTarget();
		}
		// A positive chapter keeps the current target here; updateChapterTarget replaces it with
		// the slot position on the next act.
		this.startFlying();
	}

	public void setActive(boolean b) {
		this.active = b;
		setVisible(b);
	}
	
	public boolean isActive() {
		return active;
	}

	@Override
	public void act(float alpha) {
		super.act(alpha);
		// super.act still runs first; an inactive dragon skips all steering, timers and mode
		// changes.
		if (!this.active)
			return;
		updateChapterTarget();
		updateMovement(alpha);
	}

	public void checkUnlock() {
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		boolean notExists = profile.colorDragons
				.get(profile.player.colorDragonLevel.get() + 1) == null;
		this.setHeadVisible(notExists);
	}

	public void setHeadVisible(boolean b) {
		BattleHelper.setHeadVisibility(this.getModel(), b);
	}

	public void resetWander() {
		this.chapter = 0;
		this.pickRandomTarget();
		this.startFlying();
	}
}
