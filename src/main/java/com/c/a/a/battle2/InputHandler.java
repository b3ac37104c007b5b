/*
 * Does no per-frame work; it serves as the battle's libGDX InputProcessor. Raw touches go to a
 * GestureDetector, handled by GestureHandler, and to a SceneClickListener whose clicks come back
 * into handleTouch. Input becomes MessageEvents or Tasks on the EventDispatchSystem and is counted
 * with the StatTracker. initFromScene must be called once the world is set up, because it supplies
 * both the entity list that handleTouch searches and the tracker the touch handlers use. Every
 * callback returns false, so input also reaches later processors.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.TimeUtils;
import com.game.client.main.MainGame;
import com.c.a.a.actions.RushAttack;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.game.pet.stats.StatTracker;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.os.Task;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.ShapeRenderSystem;

public class InputHandler extends com.artemis.systems.VoidEntitySystem implements InputProcessor {


	Vector3 touchPoint = new Vector3();
	Vector2 touchPoint2D = new Vector2();
	/**
	 * The time and entity of the previous tap, kept together to detect a double tap on the same
	 * entity.
	 */
	long lastTapTime;
	com.artemis.Entity lastEntity;
	com.artemis.utils.ImmutableBag<com.artemis.Entity> entities;
	/**
	 * Screen position of the last touchDown, used by touchDragged to measure how far a drag has
	 * gone.
	 */
	float touchX;
	float touchY;
	MainGame game;
	BattleState settings;
	StatTracker tracker;
	GestureDetector gestureDetector;
	SceneClickListener clickListener = new SceneClickListener(this);

	@Override
	protected void processSystem() {
	}

	/**
	 * One reusable event passed to clickListener.touchUp. ClickListener reads the listener actor
	 * from it, and the overridden isOver ignores the actor, so an empty event is enough.
	 */
	InputEvent inputEvent;

	public InputHandler(MainGame gameRef) {
		game = gameRef;
		settings = ServiceLocator.getInjector().getInstance(BattleState.class);
		gestureDetector = new GestureDetector(new GestureHandler(this));
		ArtifactStats stats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
		// A statCapDecrease of 0.4 gives a 0.6 s long press. This value is not clamped; setLongPressDelay
		// clamps to 0.1–0.5 s.
		gestureDetector.setLongPressSeconds((1.0f - stats.statCapDecrease) * 0.5f);
		inputEvent = new InputEvent();
	}

	/**
	 * Receives screen coordinates from SceneClickListener and unprojects them to world space
	 * before the hit test. A second tap on the same entity within 500 ms sends event 44; otherwise
	 * a Task targets the entity. For example, taps at 1000 ms and 1400 ms give a double tap, while
	 * 1000 ms and 1600 ms give a Task. Because lastTapTime is updated after every tap, a third
	 * quick tap counts as another double tap. Storing a null result on a miss breaks the chain.
	 */
	final void handleTouch(float x, float y) {
		touchPoint.set(x, y, 0);
		game.getCamera().unproject(touchPoint);
		x = touchPoint.x;
		y = touchPoint.y;
		com.artemis.Entity result = BattleHelper.findEntityAt(entities, x, y);
		long curTime = TimeUtils.millis();
		if (result != null) {
			if (curTime - lastTapTime < 500 && lastEntity == result) {
				final MessageEvent messageEvent = MessageEvent.of(44);
				messageEvent.sender = result;
				world.getSystem(EventDispatchSystem.class).enqueue(messageEvent);
			} else {
				final Task task = ((com.ecs.Engine) world).createComponent(Task.class);
				task.target = result;
				world.getSystem(EventDispatchSystem.class).enqueue(task);
				if (GameState.fontE == result) {
					tracker.track(12, 0, 0, 0);
				}
			}
			final MessageEvent touchBegin = MessageEvent.of(13);
			touchBegin.timestamp = 1;
			world.getSystem(EventDispatchSystem.class).enqueue(touchBegin);
			tracker.track(1, 1, 0, 0);
		} else {
			final MessageEvent message = MessageEvent.of(13);
			message.timestamp = 1;
			world.getSystem(EventDispatchSystem.class).enqueue(message);

			// Tapping empty ground consumes flagC. If fontK has a RushAttack and flagW is clear,
			// it makes that attack idle or sit.
			if (GameState.flagC) {
				GameState.flagC = false;
				if (GameState.fontK != null && GameState.fontK.isActive()) {
					RushAttack action = (RushAttack) BattleHelper.findAction(GameState.fontK, RushAttack.typeId);
					if (action != null) {
						if (!GameState.flagW) {
							action.idleOrSit();
						}
					}
				}
			}
			tracker.track(1, 1, 0, 0);
		}
		lastTapTime = curTime;
		lastEntity = result;
	}

	public void setLongPressDelay(float delay) {
		gestureDetector.setLongPressSeconds(MathUtils.clamp(delay, 0.1f, 0.5f));
	}

	/**
	 * Requires world to be assigned, because it looks up ShapeRenderSystem.
	 */
	public void initFromScene() {
		ShapeRenderSystem sr = world.getSystem(ShapeRenderSystem.class);
		entities = sr.getActives();
		tracker = ServiceLocator.getInjector().getInstance(StatTracker.class);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Unlike touchDown, a key press also requires the battle to have started before it sends
		// event 13 with timestamp 3.
		if (!settings.flagL && settings.started && settings.attackRate > 0) {
			final MessageEvent message = MessageEvent.of(13);
			message.timestamp = 3;
			world.getSystem(EventDispatchSystem.class).enqueue(message);
		}
		BattleHelper.onInput();
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		BattleHelper.onInput();
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		BattleHelper.onInput();
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		gestureDetector.touchDown(screenX, screenY, pointer, button);
		// The click listener receives raw screen coordinates, so its 10-pixel click test is
		// measured in screen pixels.
		clickListener.touchDown(null, screenX, screenY, pointer, button);
		touchX = screenX;
		touchY = screenY;
		if (!settings.flagL && settings.attackRate > 0) {
			final MessageEvent message = MessageEvent.of(13);
			message.timestamp = 3;
			world.getSystem(EventDispatchSystem.class).enqueue(message);
			tracker.track(1, 3, 0, 0);
		}

		// A touch outside the popup bounds, compared in world coordinates, hides the hero tip.
		if (!settings.flagL && game.getGameScreen().getHeroView().isTipVisible()) {
			Rectangle tabRect = game.getGameScreen().getHeroView().getPopupBounds();
			touchPoint.set(screenX, screenY, 0);
			game.getCamera().unproject(touchPoint);
			if (!tabRect.contains(touchPoint.x, touchPoint.y)) {
				game.getGameScreen().getHeroView().hideTip();
			}
		}

		BattleHelper.onInput();
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// While flagL is set, drags return at once, so neither the gesture detector nor the click
		// listener sees them.
		if (settings.flagL) return false;
		gestureDetector.touchDragged(screenX, screenY, pointer);
		clickListener.touchDragged(null, screenX, screenY, pointer);
		touchPoint.set(screenX, screenY, 0);
		game.getCamera().unproject(touchPoint);
		float x = touchPoint.x;
		float y = touchPoint.y;
		if (!game.getGameState().isPaused()) {
			final MessageEvent e = MessageEvent.of(2);
			// The world position is sent truncated to int, with x in timestamp, y in count, and
			// the pointer in slot.
			e.timestamp = (int) x;
			e.count = (int) y;
			e.slot = pointer;
			world.getSystem(EventDispatchSystem.class).enqueue(e);
		}
		// In mode 4, a drag of more than 100 screen pixels from touchDown resumes play. For
		// example, down at (100,100) and drag to (180,170) is about 106.3 pixels. If countG is at
		// least 2, the mode is also cleared and flag 8192 is set.
		if (ModeFlags.isMode(4) && Vector2.dst(touchX, touchY, screenX, screenY) > 100) {
			game.getGameState().resume();
			if (GameState.countG >= 2) {
				ModeFlags.clearMode();
				ModeFlags.addFlag(8192);
			}
			game.getHud().hideProgress();
			game.getHud().hideBubbleNow();
		}
		BattleHelper.onInput();
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		gestureDetector.touchUp(screenX, screenY, pointer, button);
		clickListener.touchUp(inputEvent, screenX, screenY, pointer, button);
		// For button 0, event 33 is sent only when flagW is clear, but the drain music stops in
		// either case.
		if (button == 0) {
			if (!GameState.flagW) {
				final MessageEvent message = MessageEvent.of(33);
				world.getSystem(EventDispatchSystem.class).enqueue(message);
				tracker.track(5, 0, 0, 0);
			}
			ServiceLocator.getInjector().getInstance(MusicManager.class).stopDrainMusic();
		}
		BattleHelper.onInput();
		return false;
	}


}
