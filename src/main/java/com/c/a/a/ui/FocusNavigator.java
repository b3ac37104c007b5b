/*
 * Full-screen scene2d widget that listens for its own key events and works in two modes. In
 * targeting mode, arrow keys move a pulsing cursor between the visible HitTarget actors under a
 * root group, and Enter clicks the selected one. In navigating mode, the same keys send numbered
 * MessageEvents to the game's systems instead. focus or focusDelayed sets the root and the wanted
 * actor, and SelectionRefresher then rebuilds the pooled NavigateInfo list and picks the
 * selection, so targets match the layout only as of the last refresh. Menu enters navigating mode
 * once a battle has started (posting 1034), while Back, Escape or some Up presses return to
 * targeting (posting 1036); holding Enter past repeatDelay fires HoldTimerTask once.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.dialog.BaseDialog;
import com.c.a.a.effect.BattleHelper;
import com.game.defense.core.component.ActorState;
import com.c.a.a.system.MessageEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.ecs.Engine;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.os.Task;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.EventDispatchSystem;

public class FocusNavigator extends WidgetGroup implements EventListener {

	/**
	 * Current selection; it can be an entry already returned to the pool by a later refresh, which
	 * is why callers look it up again by actor via findTarget before reselecting it.
	 */
	NavigateInfo selected;

	HudManager host;

	/**
	 * Group scanned for HitTarget descendants on each refresh; set by focusDelayed.
	 */
	Group root;

	/**
	 * Actor to select after the next refresh; SelectionRefresher clears it once used, and null
	 * means fall back to focusDefault.
	 */
	Actor targetActor;

	int mode = MODE_TARGETTING;

	/**
	 * Seconds Enter must stay down in navigating mode before HoldTimerTask runs.
	 */
	float repeatDelay = 0.5f;

	/**
	 * Reused by scrollToSelection to hold the scroll pane's visible bounds without allocating on
	 * each call.
	 */
	Rectangle viewport = new Rectangle();

	/**
	 * Pooled entries rebuilt from scratch by each refresh; their bounds are snapshots and go stale
	 * if the layout moves before the next refresh.
	 */
	Array<NavigateInfo> targets = new Array<NavigateInfo>();

	Container<Image> cursorContainer;

	/**
	 * Shared by focusDelayed for both immediate and delayed refreshes.
	 */
	Runnable refresher = new SelectionRefresher(this);

	private final Timer.Task holdTask = new HoldTimerTask(this);

	long lastEventTime;

	/**
	 * Set by HoldTimerTask on its first run and reset by beginHold, so each press sends at most
	 * one hold command.
	 */
	boolean holdFired;

	public FocusNavigator(HudManager host) {
		this.host = host;
		// Covers the whole screen so the cursor can sit anywhere in stage coordinates; keys are
		// handled only when their events reach this actor.
		setSize(GameConfig.width, GameConfig.height);
		addListener(this);
		buildCursor();
	}

	// Center distance with the vertical offset weighted five times
	private float verticalWeightedDistance(Rectangle source, Rectangle target) {
		// A null source counts as the origin, so with nothing selected the search measures from
		// the stage's bottom-left corner. Example: source center (10,10), target center (40,20)
		// gives 30 + 10*5 = 80, so left/right prefer targets in the same row.
		float sourceX = source == null ? 0 : source.x + source.width / 2;
		float sourceY = source == null ? 0 : source.y + source.height / 2;
		float targetX = target.x + target.width / 2;
		float targetY = target.y + target.height / 2;
		float distX = Math.abs(targetX - sourceX);
		float distY = Math.abs(sourceY - targetY);
		return distX + distY * 5;
	}

	void collectTargets(Group group) {
		Array<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			// Skipping here also skips the whole subtree, so children of hidden groups are never
			// targets.
			if (!child.isVisible()) {
				continue;
			}
			if (child instanceof HitTarget) {
				NavigateInfo ni = Pools.obtain(NavigateInfo.class);
				ni.bounds.set(((HitTarget) child).getBounds());
				ni.actor = child;
				targets.add(ni);
			}
			// A HitTarget that is also a Group adds itself and then its visible descendants.
			if (child instanceof Group) {
				collectTargets((Group) child);
			}
		}
	}

	private boolean handleKeyDown(InputEvent event, int keyCode) {
		// Only Enter/Center in navigating mode does work on key down; every other key down is
		// consumed by returning true, and targeting mode acts on key up instead.
		switch (mode) {
		case MODE_NAVIGATING: {
			switch (keyCode) {
			case Keys.CENTER:
			case Keys.ENTER:
				return beginHold();
			}
			break;
		}
		}
		return true;
	}

	// Center distance with the horizontal offset weighted five times
	private float horizontalWeightedDistance(Rectangle source, Rectangle target) {
		// Same null-source rule as the vertical variant. Example: centers (10,10) and (40,20) give
		// 30*5 + 10 = 160, so up/down prefer targets in the same column.
		float sourceX = source == null ? 0 : source.x + source.width / 2;
		float sourceY = source == null ? 0 : source.y + source.height / 2;
		float targetX = target.x + target.width / 2;
		float targetY = target.y + target.height / 2;
		float distX = Math.abs(targetX - sourceX) * 5;
		float distY = Math.abs(sourceY - targetY);
		return distX + distY;
	}

	private boolean handleMenuKey(InputEvent event) {
		switch (mode) {
		case MODE_TARGETTING: {
			BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
			// Navigating mode is only entered once a battle has started; otherwise Menu does
			// nothing.
			if (battleState.started) {
				activate();
			}
			break;
		}
		case MODE_NAVIGATING: {
			setMode(MODE_TARGETTING);
			// Returning to targeting restores the earlier selection if its actor is still among
			// the targets, else the default focus.
			if (selected != null && findTarget(selected.actor) != null) {
				select(findTarget(selected.actor), false);
			} else {
				focusDefault();
			}
			EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
			eventBus.post(1036, null);
			break;
		}
		}
		return true;
	}

	private boolean handleKeyUp(InputEvent event, int keyCode) {
		// The selected HitTarget gets the key first; if it consumes it, no cursor move or click
		// happens.
		if (this.mode == MODE_TARGETTING && selected != null) {
			if (((HitTarget) selected.actor).handleInput(event, keyCode)) {
				return true;
			}
		}
		switch (this.mode) {
		case MODE_TARGETTING:
			switch (keyCode) {
			case Keys.UP:
				return focusUp();
			case Keys.RIGHT:
				return focusRight();
			case Keys.DOWN:
				return focusDown();
			case Keys.LEFT:
				return focusLeft();
			case Keys.CENTER:
			case Keys.ENTER:
				return clickSelected();
			case Keys.BACK:
			case Keys.ESCAPE:
				return closeDialog(event);
			}
			break;

		case MODE_NAVIGATING:
			switch (keyCode) {
			case Keys.CENTER:
			case Keys.ENTER: {
				// Release cancels a pending hold, so a press shorter than repeatDelay never
				// reaches sendHoldCommand.
				holdTask.cancel();
				BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
				// Message 33 is enqueued on release whether or not the hold already fired, but
				// only when flagW is false and the battle is started and in holdStage.
				if (!GameState.flagW && battleState.started && battleState.holdStage) {
					GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
					MessageEvent message = MessageEvent.of(33);
					EventDispatchSystem dispatcher = gameController.container.getSystem(EventDispatchSystem.class);
					dispatcher.enqueue(message);
				}
				return true;
			}
			case Keys.MENU:
				// showAutoAttackTip returns false, so this Menu key up is reported to the stage as
				// unhandled.
				return showAutoAttackTip();
			case Keys.UP:
				return moveUp();
			case Keys.LEFT:
			case Keys.BUTTON_X:
				return moveLeft();
			case Keys.DOWN:
				return moveDown();
			case Keys.RIGHT:
			case Keys.BUTTON_Y:
				return moveRight();
			case Keys.ESCAPE:
			case Keys.BACK: {
				// 0 is MODE_TARGETTING; the selection is restored the same way as in
				// handleMenuKey.
				setMode(0);
				if (selected != null && findTarget(selected.actor) != null) {
					select(findTarget(selected.actor), false);
				} else {
					focusDefault();
				}
				EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
				eventBus.post(1036, null);
				return true;
			}

			}
			break;
		}
		// Reached for keys the switches above don't return on; in targeting mode that includes
		// Menu.
		if (keyCode == Keys.MENU) {
			return handleMenuKey(event);
		}
		return true;
	}

	private void buildCursor() {
		AssetLoader loader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = loader.getSkin();
		cursorContainer = new Container<Image>();
		// Transform must be on for the pulsing scale actions to affect drawing.
		cursorContainer.setTransform(true);
		cursorContainer.setActor(new Image(skin.getDrawable("cursor_rect")));
		cursorContainer.fill();
		// Zero size keeps the cursor invisible until the first select sizes it.
		cursorContainer.setSize(0, 0);
		// Pulses 1.0 to 1.1 and back every 0.4 s; select puts the origin at the center so it grows
		// evenly on all sides.
		cursorContainer.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1, 1, 0.2f))));
		addActor(cursorContainer);
	}

	final void sendHoldCommand() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		// Nothing is sent unless a battle is running, fontE exists and is active, flagW is false
		// and the battle has something pending.
		if (!battleState.started || GameState.fontE == null || GameState.flagW || GameState.fontE == null
				|| !GameState.fontE.isActive()) {
			return;
		}
		if (!battleState.hasPending()) {
			return;
		}
		GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
		MessageEvent message = MessageEvent.of(32);
		EventDispatchSystem dispatcher = gameController.container.getSystem(EventDispatchSystem.class);
		dispatcher.enqueue(message);
	}

	private boolean showAutoAttackTip() {
		GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
		Engine e = gameController.container;
		// Acts only when fontE has an entry in pageGroup: it enqueues a Task aimed at fontE and
		// spawns yellow localized floating text at x = width + 200 and a random y from 400 to 600.
		if (GameState.fontE != null && ResourceRegistry.pageGroup.has(GameState.fontE)) {
			Task task = e.createComponent(Task.class);
			task.target = GameState.fontE;
			e.getSystem(EventDispatchSystem.class).enqueue(task);
			AssetLoader loader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
			EntityFactory.createFloatingText(e, GameConfig.width + 200, MathUtils.random(400, 600), -180, BattleHelper.getLocalizedText("tip_toggle_menu_auto_attack"), loader.getMediumFont(), Color.YELLOW);
		}
		return false;
	}

	private boolean moveLeft() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		// While the battle is paused, each move key resumes the controller if needed and adds
		// message 68 instead of moving.
		if (battleState.isPaused()) {
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			if (gameController.isPaused()) {
				gameController.resume();
			}
			gameController.addSystem(MessageEvent.of(68));
		} else {
			MessageEvent message = MessageEvent.of(30);
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			gameController.systemRegistry.dispatch(message);
		}
		return true;
	}

	private boolean moveRight() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		// Same pause handling as moveLeft; otherwise sends 31 where moveLeft sends 30.
		if (battleState.isPaused()) {
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			if (gameController.isPaused()) {
				gameController.resume();
			}
			gameController.addSystem(MessageEvent.of(68));
		} else {
			MessageEvent message = MessageEvent.of(31);
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			gameController.systemRegistry.dispatch(message);
		}
		return true;
	}

	private boolean moveUp() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		if (battleState.isPaused()) {
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			if (gameController.isPaused()) {
				gameController.resume();
			}
			gameController.addSystem(MessageEvent.of(68));
		} else {
			// Does nothing if fontE is null or has no state; status 1 switches back to targeting
			// like Back, any other status sends message 8 with timestamp 1.
			if (GameState.fontE != null) {
				ActorState state = ResourceRegistry.pageGroup.get(GameState.fontE);
				if (state != null) {
					if (state.status == 1) {
						setMode(0);
						if (selected != null && findTarget(selected.actor) != null) {
							select(findTarget(selected.actor), false);
						} else {
							focusDefault();
						}
						EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
						eventBus.post(1036, null);
					} else {
						MessageEvent message = MessageEvent.of(8);
						message.timestamp = 1;
						GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
						gameController.systemRegistry.dispatch(message);
					}
				}
			}

		}
		return true;
	}

	private boolean moveDown() {
		BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
		if (battleState.isPaused()) {
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			if (gameController.isPaused()) {
				gameController.resume();
			}
			gameController.addSystem(MessageEvent.of(68));
		} else {
			// Same message 8 as moveUp, differing only in timestamp -1 instead of 1.
			MessageEvent message = MessageEvent.of(8);
			message.timestamp = -1;
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			gameController.systemRegistry.dispatch(message);
		}
		return true;
	}

	private boolean beginHold() {
		MessageEvent message = MessageEvent.of(13);
		// Message 13 goes out at once on press, then the hold timer is armed; the isScheduled
		// check keeps a repeated key down from rescheduling it.
		message.timestamp = 1;
		GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
		gameController.systemRegistry.dispatch(message);
		lastEventTime = Gdx.input.getCurrentEventTime();
		holdFired = false;
		if (!holdTask.isScheduled()) {
			Timer.schedule(holdTask, repeatDelay);
		}
		return true;
	}

	public NavigateInfo findTarget(Actor actor) {
		// Linear search by identity; returns null when the actor was not collected, for example
		// because it was hidden at the last refresh.
		int n = targets.size;
		NavigateInfo ni;
		for (int i = 0; i < n; i++) {
			ni = targets.get(i);
			if (ni.actor == actor) {
				return ni;
			}
		}
		return null;
	}

	public void setMode(int mode) {
		this.mode = mode;
		cursorContainer.setVisible(mode == MODE_TARGETTING);
	}

	public void focus(Group root, Actor actor) {
		// The 0.1 s delay means bounds are captured on a later frame rather than during the
		// current call.
		focusDelayed(root, actor, 0.1f);
	}

	public void focusDelayed(Group root, Actor actor, float delay) {
		this.root = root;
		targetActor = actor;
		// A null actor hides the cursor now; in targeting mode the refresh then picks the default
		// focus, which shows it again if any target exists.
		if (targetActor == null) {
			cursorContainer.setVisible(false);
		}
		if (delay > 0) {
			DelayAction a = Actions.delay(delay, Actions.run(refresher));
			// Clearing drops any earlier pending refresh so only the latest request runs; the
			// cursor pulse lives on cursorContainer and is not affected.
			this.clearActions();
			this.addAction(a);
		} else {
			refresher.run();
		}
	}

	public void select(NavigateInfo selection, boolean animate) {
		this.selected = selection;
		// A null selection only clears selected; the cursor keeps its old size and place.
		if (selection != null) {
			// The cursor is 4 px larger on each side: a 100x40 target at (20,30) gives a 108x48
			// cursor at (16,26).
			cursorContainer.setSize(selection.bounds.width + 8, selection.bounds.height + 8);
			cursorContainer.setPosition(selection.bounds.x - 4, selection.bounds.y - 4);
			cursorContainer.setOrigin(cursorContainer.getWidth() / 2, cursorContainer.getHeight() / 2);
			cursorContainer.setVisible(true);
			// Only arrow-key moves animate, which scrolls the enclosing ScrollPane when the target
			// lies outside its visible area.
			if (animate) {
				scrollToSelection();
			}
		}
	}

	public boolean focusRight() {
		NavigateInfo result = null;
		// Candidates need a left edge strictly right of the selection's left edge (or of 0 with
		// nothing selected); ties keep the earlier entry. If none qualifies the selection stays
		// and the key is still consumed.
		Rectangle r = selected == null ? null : selected.bounds;
		float x = r == null ? 0 : r.x;
		float d = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			NavigateInfo ni = targets.get(i);
			Rectangle b = ni.bounds;
			if (b.x > x && ni != selected) {
				float dist = verticalWeightedDistance(r, b);
				if (dist < d) {
					d = dist;
					result = ni;
				}
			}
		}
		if (result != null) {
			select(result, true);
		}
		return true;
	}

	public boolean closeDialog(InputEvent event) {
		EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
		Array<Actor> actors = eventBus.getStage().getActors();
		boolean handled = false;
		// Walks the stage's top-level actors from last to first, so the most recently added
		// cancelable dialog is hidden; one dialog closes per key.
		for (int i = actors.size - 1; i >= 0; i--) {
			Actor actor = actors.get(i);
			if (actor != null && actor instanceof BaseDialog) {
				BaseDialog dialog = (BaseDialog) actor;
				if (dialog.isCancelable()) {
					dialog.hide();
					handled = true;
					break;
				}
			}
		}
		if (handled) {
			// The event is stopped only when a dialog was hidden; true is returned either way.
			event.stop();
		}
		return true;
	}

	public boolean focusDefault() {
		NavigateInfo hi = null;
		NavigateInfo vi = null;
		// Skips targets starting left of 0 or whose bottom is above the screen; hi ends up the
		// leftmost target, vi the one with the highest bottom edge.
		float vreference = GameConfig.height;
		float hbest = Float.MAX_VALUE;
		float vbest = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			NavigateInfo ni = targets.get(i);
			Rectangle b = ni.bounds;
			if (b.x < 0 || b.y > GameConfig.height) {
				continue;
			}
			float hdist = b.x - 0;
			if (hdist < hbest) {
				hbest = hdist;
				hi = ni;
			}
			float vdist = vreference - b.y;
			if (vdist < vbest) {
				vbest = vdist;
				vi = ni;
			}
		}
		if (hi != null || vi != null) {
			if (hi == null) {
				select(vi, false);
			} else {
				// Both scores are the center's Manhattan distance to the top-left corner (0,
				// height). Example with height 720: centers (20,110) and (310,610) give 630 and
				// 420, so vi wins; ties also pick vi.
				float horizontal = hi.bounds.x + hi.bounds.width / 2 + (GameConfig.height - (hi.bounds.y + hi.bounds.height / 2));
				float vertical = vi.bounds.x + vi.bounds.width / 2 + (GameConfig.height - (vi.bounds.y + vi.bounds.height / 2));
				if (horizontal < vertical) {
					select(hi, false);
				} else {
					select(vi, false);
				}
			}
			return true;
		}
		// No target on screen leaves the selection unchanged.
		return false;
	}

	public boolean focusLeft() {
		NavigateInfo result = null;
		Rectangle r = selected == null ? null : selected.bounds;
		// Mirror of focusRight: the left edge must be strictly left of the current left edge.
		float x = r == null ? 0 : r.x;
		float d = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			NavigateInfo ni = targets.get(i);
			Rectangle b = ni.bounds;
			if (b.x < x && ni != selected) {
				float dist = verticalWeightedDistance(r, b);
				if (dist < d) {
					d = dist;
					result = ni;
				}
			}
		}
		if (result != null) {
			select(result, true);
		}
		return true;
	}

	public boolean focusUp() {
		NavigateInfo result = null;
		Rectangle r = selected == null ? null : selected.bounds;
		// Compares top edges: a target qualifies when its top is above the selection's top; with
		// nothing selected the reference is y = 0.
		float y = r == null ? 0 : r.y + r.height;
		float d = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			NavigateInfo ni = targets.get(i);
			Rectangle b = ni.bounds;
			if (b.y + b.height > y && ni != selected) {
				float dist = horizontalWeightedDistance(r, b);
				if (dist < d) {
					d = dist;
					result = ni;
				}
			}
		}
		if (result != null) {
			select(result, true);
		}
		return true;
	}

	public boolean focusDown() {
		NavigateInfo result = null;
		Rectangle r = selected == null ? null : selected.bounds;
		// Also compares top edges, here requiring a lower top; with nothing selected only targets
		// whose top is below 0 qualify.
		float y = r == null ? 0 : r.y + r.height;
		float d = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			NavigateInfo ni = targets.get(i);
			Rectangle b = ni.bounds;
			if (b.y + b.height < y && ni != selected) {
				float dist = horizontalWeightedDistance(r, b);
				if (dist < d) {
					d = dist;
					result = ni;
				}
			}
		}
		if (result != null) {
			select(result, true);
		}
		return true;
	}

	public void scrollToSelection() {
		if (selected == null) {
			return;
		}
		Actor parent = selected.actor;
		ScrollPane scrollable = null;
		// Only the nearest ScrollPane ancestor is considered.
		while ((parent = parent.getParent()) != null) {
			if (parent instanceof ScrollPane) {
				scrollable = (ScrollPane) parent;
				break;
			}
		}
		if (scrollable == null) {
			return;
		}
		// Smooth scrolling is turned off so the jump is applied at once instead of animated.
		scrollable.setSmoothScrolling(false);
		viewport.set(UiUtils.getVisibleBounds(scrollable));
		if (viewport == null || viewport.contains(selected.bounds)) {
			return;
		}
		// Only one axis is adjusted, horizontal first, bringing the target in with a 50 px margin.
		// Example: viewport x 0 width 400, target x 420 width 60 gives delta 420 + 60 + 50 - 400 =
		// 130.
		if (scrollable.isScrollX()) {
			float delta = 0;
			if (selected.bounds.x < viewport.x) {
				delta = selected.bounds.x - viewport.x - 50;
			} else {
				delta = selected.bounds.x + selected.bounds.width + 50 - (viewport.x + viewport.width);
			}
			scrollable.setScrollX(delta + scrollable.getScrollX());
			// Bounds were captured before scrolling, so targets are rebuilt and the same actor
			// reselected after the refresh delay.
			focus(root, selected.actor);
		} else if (scrollable.isScrollY()) {
			float delta = 0;
			if (selected.bounds.y < viewport.y) {
				// ScrollPane's scrollY grows toward the bottom of the content while stage y grows
				// upward, so a target below the viewport needs a positive delta here.
				delta = viewport.y - selected.bounds.y + 50;
			} else {
				delta = viewport.y + viewport.height - 50 - (selected.bounds.y + selected.bounds.height);
			}
			scrollable.setScrollY(delta + scrollable.getScrollY());
			// The cursor stays hidden until the refresh reselects, since its old position no
			// longer matches the scrolled actor.
			cursorContainer.setVisible(false);
			focus(root, selected.actor);
		}
	}

	public boolean clickSelected() {
		if (selected != null) {
			// Each ClickListener on the actor is called directly with a pooled InputEvent placed
			// at the target's center; no touch down or up is simulated, clicked gets the bounds'
			// bottom-left corner, and the event returns to the pool.
			for (EventListener listener : selected.actor.getListeners()) {
				if (listener instanceof ClickListener) {
					InputEvent ie = Pools.obtain(InputEvent.class);
					ie.setListenerActor(selected.actor);
					ie.setStageX(selected.bounds.x + selected.bounds.width / 2);
					ie.setStageY(selected.bounds.y + selected.bounds.height / 2);
					((ClickListener) listener).clicked(ie, selected.bounds.x, selected.bounds.y);
					Pools.free(ie);
				}
			}
			return true;
		}
		// With no selection the key is reported as unhandled.
		return false;
	}

	public void activate() {
		setMode(MODE_NAVIGATING);
		EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
		eventBus.post(1034, null);
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent) {
			InputEvent inputEvent = (InputEvent) event;
			// Only key down and key up are handled; every other event returns false and stays
			// unhandled.
			switch (inputEvent.getType()) {
			case keyDown:
				return handleKeyDown(inputEvent, inputEvent.getKeyCode());
			case keyUp:
				return handleKeyUp(inputEvent, inputEvent.getKeyCode());
			}
			return false;
		}
		return false;
	}

	// Cursor moves between UI targets; the cursor is shown only in this mode
	public static final int MODE_TARGETTING = 0;

	// Keys drive the game instead of the UI cursor
	public static final int MODE_NAVIGATING = 1;

	public boolean isNavigating() {
		return mode == MODE_NAVIGATING;
	}
}
