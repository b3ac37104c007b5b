/*
 * Shows a draggable floating icon in an application-panel window over an Activity, docks it to the
 * left or right screen edge, tucks it partly off-screen after inactivity, and opens a menu window
 * and a second "more" menu window beside it. A single field, aniType, holds the state. Touch
 * handling (onTouch, onTouchUp, isEdgeHide, isEdgeShow, onIconClick) and the public calls change
 * that state, while a Timer posts a message every 30 ms and the handler runs the animation steps
 * that act on it. show() must come first: it stores the menu list and callback, builds the layout
 * params and views, starts the timer and adds the icon window. destroyAndHide() removes the
 * windows, stops the timer and clears view references, keeping the last position for the next
 * show().
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.suspend.channel.ChannelManager;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.suspend.res.ResIds;
import com.qihoo.gamecenter.sdk.suspend.util.FloatBroadcast;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;
import com.qihoo.gamecenter.sdk.suspend.util.list.ListUtils;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.layout.GameunionFloatingIconLayout;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.layout.GameunionFloatingIconMenu;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.layout.GameunionFloatingIconMoreMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to touches on the icon view, attached in show(). One instance is shared through
 * getInstance, and its Handler field binds to the looper of the thread that constructs it, which
 * is where all timer ticks run.
 */
@SuppressLint("HandlerLeak")
public class FloatingIconManager implements View.OnTouchListener {
	private static final String TAG = "FloatSdkFloatingIconMgrV2";

	/**
	 * Indicator view shown only while the icon is being dragged; whether it exists also decides if
	 * a drag switches aniType to ANI_MOVE.
	 */
	RotateIconView rotateIcon;
	private ImageView iconImage;

	private ImageView redPointImage;

	private ImageView flashImage;
	/**
	 * Root view added to the window manager for the icon; iconView is the touchable child that is
	 * shifted and animated inside it.
	 */
	View iconLayout;
	View iconView;
	WindowManager windowManager;
	private View menuLayout;
	/**
	 * Layout params of the icon window; x and y are the icon's top-left in pixels and are what
	 * saveIconPosition persists.
	 */
	WindowManager.LayoutParams baseParams;
	private WindowManager.LayoutParams menuParams;

	private MenuIconManager menuManager;

	/**
	 * The ANI_ values form one state machine held in aniType: 1x docked at an edge, 2x rolling
	 * into the edge, 3x coming back out, 40 dragging, 5x menu open or opening, 6x menu closing; a
	 * last digit of 1 means left and 2 means right.
	 */
	private final static int ANI_MOVE = 40;

	private final static int ANI_MENU_LEFT = 51;
	private final static int ANI_MENU_RIGHT = 52;
	private final static int ANI_HIDE_EDGE_LEFT = 11;
	private final static int ANI_HIDE_EDGE_RIGHT = 12;

	private final static int ANI_SHOW_EDGE_LEFT = 21;
	private final static int ANI_SHOW_EDGE_RIGHT = 22;
	private final static int ANI_MENU_CLOSE_LEFT = 61;
	private final static int ANI_MENU_CLOSE_RIGHT = 62;

	private final static int ANI_SHOW_ICON_LEFT = 31;
	private final static int ANI_SHOW_ICON_RIGHT = 32;

	/**
	 * Action codes passed to the caller's MenuIconListener through notifyAction.
	 */
	private final static int EVENT_SHOW_MENU = 1;

	private final static int EVENT_HIDE_MENU = 2;

	private final static int EVENT_TIMER = 3;

	private final static int EVENT_CLICK = 5;

	/**
	 * Resting docked for 15 s rolls the icon into the edge, 2 s dims it to half alpha, and 10 s
	 * with the menu open closes the menu.
	 */
	private final static int AUTO_HIDE_NOACTION_TIME = 15000;

	private final static int AUTO_TRANS_NOACTION_TIME = 2000;
	private final static int AUTO_MENU_HIDE_NOACTION_TIME = 10000;
	/**
	 * The timer posts its first tick after TIMER_DELAY_TIME and then one every EVENT_DELAY_TIME
	 * ms, so the 20 px edge slide advances about 20 px per 30 ms.
	 */
	private final static int EVENT_DELAY_TIME = 30;
	private final static int TIMER_DELAY_TIME = 1000;
	/**
	 * A touch counts as a click when it lasts at most 200 ms and moves at most MAX_MOVE_PIXEL on
	 * each axis; a swipe into the edge must finish within 200 * 3 + 100 = 700 ms.
	 */
	private final static int ACTION_MAX_TIME = 200;

	private final static int MAX_MOVE_PIXEL = 10;
	private MoreMenuIconManager moreMenuManager;
	private View moreMenuLayout;
	private WindowManager.LayoutParams moreMenuParams;
	private static volatile FloatingIconManager sInstance = null;
	/**
	 * Fraction of the icon width left visible while tucked into the edge, e.g. 140 px leaves 40
	 * px. PERCENT_ICON is the finger's vertical anchor during drags and the alpha after the icon
	 * comes back out.
	 */
	private final static float PERCENT_SMALL_ICON = 0.2857143f;
	private final static float PERCENT_ICON = 0.8f;
	/**
	 * Top of the activity's visible frame; getInstance refreshes it only when an instance already
	 * exists.
	 */
	private int statusBarHeight = 0;
	Point screenSize = new Point();
	/**
	 * Half the edge width from DimenUtils. The docked x is -edgeOffset, so that many pixels of the
	 * icon window sit off-screen.
	 */
	private int edgeOffset = 0;
	Context context;
	int lastState = -1;
	/**
	 * Forwards menu actions straight to the caller's callback; menuCallback below first clears the
	 * red dots and the flash.
	 */
	private final MenuIconListener touchCallback = new MenuIconListener() {

		@Override
		public void onAction(int action) {
			notifyAction(action);
		}

	};
	private List menuItems = null;
	/**
	 * In-memory copy of the last icon position, filled by destroyAndHide and preferred over the
	 * persisted values when the icon is rebuilt.
	 */
	private Point savedPosition = null;
	/**
	 * Current state, written by touch handling, clicks and animation ends, and read on every timer
	 * tick.
	 */
	int aniType = ANI_HIDE_EDGE_LEFT;
	/**
	 * Timestamps for the auto-hide logic; zero means unset, and the next tick fills it in.
	 */
	private long lastActiveTime = 0;
	private long lastMenuTime = 0;
	/**
	 * Alpha the icon image was last animated to, so animateAlpha can start from it and skip a
	 * repeated target.
	 */
	private float iconAlpha = 1.0f;
	private long lastUpdateTime = 0;
	/**
	 * Guards animateRollToEdge so the roll starts only once per entry into an ANI_SHOW_EDGE state.
	 */
	private boolean aniRunning = false;
	/**
	 * True while the whole icon is out; false after it has rolled into the edge, which is what
	 * lets animateEdgeBack run.
	 */
	boolean edgeShown = true;
	/**
	 * Touch-down time plus the raw screen positions of the down and latest move events, all zeroed
	 * after each up or cancel.
	 */
	private long touchDownTime = 0;
	private final TouchPoint downPos = new TouchPoint();
	private final TouchPoint movePos = new TouchPoint();
	private Timer timer = null;
	private TimerTask timerTask = null;
	private MenuIconListener.MenuItem menuListener = null;
	private final MenuIconListener menuCallback = new MenuIconListener() {

		@Override
		public void onAction(int action) {
			clearMenuState();
			notifyAction(action);
		}

	};

	public FloatingIconManager(Context context) {
		this.context = context;
	}

	private void onPrepare() {

	}

	/**
	 * Keeps the position both in memory and through CloudControl, so it survives a destroyAndHide
	 * in memory and, through the stored values, a new instance.
	 */
	private void saveIconPosition() {
		if (baseParams != null) {
			if (savedPosition == null) {
				savedPosition = new Point();
			}
			savedPosition.x = baseParams.x;
			savedPosition.y = baseParams.y;
			CloudControl.saveIconX(context, baseParams.x);
			CloudControl.saveIconY(context, baseParams.y);
		}

	}

	/**
	 * Creates the more-menu window once, sized like the main menu, so initMenu must have set
	 * menuParams first. It is added as GONE, and openMoreMenu shows it.
	 */
	private void initMoreMenu() {
		if (iconView == null) {
			return;
		}

		if (moreMenuParams == null && moreMenuLayout == null
				&& menuParams != null) {
			moreMenuParams = createIconParams();

			moreMenuLayout = new GameunionFloatingIconMoreMenu(context);

			moreMenuManager = (MoreMenuIconManager) moreMenuLayout
					.findViewById(ResIds.menuContainer);
			moreMenuManager.setVisibility(View.GONE);
			moreMenuManager.init(this, menuItems, touchCallback);

			moreMenuParams.width = menuParams.width;
			moreMenuParams.height = menuParams.height;

			windowManager.addView(moreMenuLayout, moreMenuParams);
		}

	}

	/**
	 * Lazily creates the menu window on first open: width is the measured item strip plus one icon
	 * width, height is the icon height. Later calls only make the existing layout visible.
	 */
	private void initMenu() {
		if (iconView != null && menuParams == null && menuLayout == null) {
			menuParams = createIconParams();

			menuLayout = new GameunionFloatingIconMenu(context);

			menuManager = (MenuIconManager) menuLayout
					.findViewById(ResIds.menuContainer);
			menuManager.setVisibility(View.GONE);
			menuManager.init(this, menuItems, menuListener, touchCallback,
					menuCallback);

			int menuWidth = menuManager.measureMenuWidth(iconView.getHeight(),
					iconView.getWidth());
			menuParams.width = menuWidth + iconView.getWidth();
			menuParams.height = iconView.getHeight();

			windowManager.addView(menuLayout, menuParams);
		} else if (menuLayout != null) {
			menuLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Full-screen panel params with top-left gravity. Not focusable and not touch-modal, so key
	 * input stays with the activity and touches outside go to the windows behind; no layout
	 * limits, so x can be negative to push part of the icon off-screen. Callers overwrite size and
	 * position.
	 */
	private WindowManager.LayoutParams createIconParams() {
		WindowManager.LayoutParams baseParams = null;
		baseParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSPARENT);
		baseParams.gravity = Gravity.LEFT | Gravity.TOP;
		baseParams.x = 0;
		baseParams.y = 0;
		baseParams.format = PixelFormat.RGBA_8888;
		return baseParams;
	}

	/**
	 * Computes wrap-content icon params from the saved or default position without touching the
	 * fields. It then picks LEFT or RIGHT gravity by which half of the screen x fell in and forces
	 * x to -edgeOffset, which with RIGHT gravity counts from the right edge.
	 */
	public WindowManager.LayoutParams buildIconParams() {
		WindowManager.LayoutParams baseParams = null;
		if (context == null) {
			return baseParams;
		}
		int edgeOffset = DimenUtils.getEdgeWidth(context) / 2;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Point screenSize = new Point();
		screenSize.x = dm.widthPixels;
		screenSize.y = dm.heightPixels;

		baseParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSPARENT);
		baseParams.x = 0;
		baseParams.y = 0;
		baseParams.format = PixelFormat.RGBA_8888;
		int x, y;

		// Position source order: in-memory savedPosition, then the persisted values, then a
		// default at the left edge 80 dp below the status bar when neither persisted coordinate is
		// positive.
		if (savedPosition == null) {
			x = CloudControl.getIconX(context);
			y = CloudControl.getIconY(context);
			if (x > 0 || y > 0) {
			} else {
				x = -edgeOffset;
				y = -edgeOffset + statusBarHeight
						+ DisplayUtil.dip2px(context, 80);
			}
		} else {
			x = savedPosition.x;
			y = savedPosition.y;
		}

		baseParams.x = x;
		baseParams.y = y;

		// A y less than -edgeOffset or greater than the screen height falls back to -edgeOffset.
		if (baseParams.y < -edgeOffset || baseParams.y > screenSize.y) {
			baseParams.y = -edgeOffset;
		}

		if (baseParams.x <= screenSize.x / 2) {
			baseParams.gravity = Gravity.LEFT | Gravity.TOP;
		} else {
			baseParams.gravity = Gravity.RIGHT | Gravity.TOP;
		}

		baseParams.x = -edgeOffset;
		return baseParams;
	}

	/**
	 * Both objects are created only when null, so repeated calls keep a single schedule.
	 * destroyAndHide cancels the timer and nulls both, so the next show() schedules afresh.
	 */
	private void startTimer() {
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// drive the icon state machine on the handler's thread
					handler.sendEmptyMessage(0);
				}

			};
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, TIMER_DELAY_TIME, EVENT_DELAY_TIME);
		}
	}

	/**
	 * Returns null if no instance exists and no Activity is given. The first call only creates the
	 * instance; later calls read the status bar height from the decor view's visible frame and
	 * swap in the new Activity as context, so statusBarHeight stays 0 until a second call.
	 */
	public synchronized static FloatingIconManager getInstance(
			Activity context) {
		if (FloatingIconManager.sInstance == null) {
			if (context == null) {
				return null;
			} else {
				if (FloatingIconManager.sInstance == null) {
					sInstance = new FloatingIconManager(context);
				}

			}
		} else {
			Rect frame = new Rect();
			context.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			sInstance.statusBarHeight = frame.top;
			sInstance.context = context;
		}
		return sInstance;
	}

	/**
	 * Slides a docked icon toward its edge 20 px per tick until x equals the left target
	 * -edgeOffset or the right target screenWidth - iconWidth + edgeOffset. edgeAniRunning stays
	 * true meanwhile, which blocks clicks and menu opening. Example: screen 1080, icon 100,
	 * edgeOffset 10, x 500 docking right reaches 990 after 25 ticks, the last step clamped.
	 */
	final void doEdgeAnimation() {

		if (aniType == ANI_HIDE_EDGE_LEFT || aniType == ANI_HIDE_EDGE_RIGHT) {

			if (baseParams == null || screenSize == null
					|| windowManager == null || iconLayout == null) {
				edgeAniRunning = false;
				return;
			}
			int iconWidth = iconLayout.getWidth();
			int screenWidth = screenSize.x;
			int xLeft = -edgeOffset;
			int xRight = screenWidth - iconWidth + edgeOffset;
			if (baseParams.x == xLeft) {
				edgeAniRunning = false;
				return;
			} else if (baseParams.x == xRight) {
				edgeAniRunning = false;
				return;
			} else {
				edgeAniRunning = true;
				LogUtils.debug(TAG, "doEdgeAnimation");
				switch (aniType) {
				case ANI_HIDE_EDGE_LEFT:
					baseParams.x -= 20;
					if (baseParams.x < xLeft) {
						baseParams.x = xLeft;
					}
					break;
				case ANI_HIDE_EDGE_RIGHT:
					baseParams.x += 20;
					if (baseParams.x > xRight) {
						baseParams.x = xRight;
					}
					break;
				default:
					break;
				}

				windowManager.updateViewLayout(iconLayout, baseParams);
			}

		} else {
			edgeAniRunning = false;
		}

	}

	/**
	 * Fades the icon image from the last target to the new one over 300 ms and keeps the end
	 * value. iconAlpha is updated before the animation runs, so calling again with the same target
	 * on every tick does nothing.
	 */
	private void animateAlpha(float alpha) {
		if (iconImage == null) {
			return;
		}
		if (iconAlpha != alpha) {
			iconImage.clearAnimation();
			AlphaAnimation ap = new AlphaAnimation(iconAlpha, alpha);
			iconAlpha = alpha;
			ap.setDuration(300);
			AnimationSet as = new AnimationSet(false);
			as.addAnimation(ap);
			as.setFillAfter(true);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});

			iconImage.startAnimation(as);
		}

	}

	/**
	 * Example: down at (100, 200) and move at (105, 203) after 150 ms is a click; the same move
	 * after 250 ms, or a 12 px move, is not.
	 */
	public static boolean isClick(long touchTime, TouchPoint down, TouchPoint move) {
		long cutTime = System.currentTimeMillis() - touchTime;
		float cutX = Math.abs(move.x - down.x);
		float cutY = Math.abs(move.y - down.y);
		LogUtils.debug(
				TAG,
				"cutTime=" + String.valueOf(cutTime) + " cutX="
						+ String.valueOf(cutX) + " cutY"
						+ String.valueOf(cutY));
		boolean isClick = false;
		if ((cutTime <= ACTION_MAX_TIME) && cutX <= MAX_MOVE_PIXEL
				&& cutY <= MAX_MOVE_PIXEL) {
			isClick = true;
			LogUtils.debug(TAG, "mMoveAction = ACTION_CLICK");
		}
		return isClick;
	}

	/**
	 * Decides whether the gesture pushes the icon into the edge, and may change state while
	 * deciding. When docked, a horizontal move of at least 10 px toward the docked side within 700
	 * ms switches to ANI_SHOW_EDGE and rearms the roll. While already in ANI_SHOW_EDGE, it returns
	 * true for any move further toward that edge, so the drag is not treated as a move.
	 */
	private boolean isEdgeHide(long touchTime, TouchPoint down, TouchPoint move) {

		boolean isEdgeHide = false;
		if (aniType != ANI_SHOW_EDGE_LEFT && aniType != ANI_SHOW_EDGE_RIGHT) {
			if (aniType == ANI_HIDE_EDGE_LEFT || aniType == ANI_HIDE_EDGE_RIGHT) {
				long cutTime = System.currentTimeMillis() - touchTime;
				float cutX = Math.abs(move.x - down.x);
				if (cutX < MAX_MOVE_PIXEL) {
					return false;
				} else if (aniType == ANI_HIDE_EDGE_LEFT) {
					if (move.x >= down.x) {

						return false;
					}
				} else if (aniType == ANI_HIDE_EDGE_RIGHT) {
					if (move.x <= down.x) {

						return false;
					}
				}

				if (cutTime <= ACTION_MAX_TIME * 3 + 100) {
					aniRunning = false;

					isEdgeHide = true;
					if (aniType == ANI_HIDE_EDGE_LEFT) {
						aniType = ANI_SHOW_EDGE_LEFT;
					} else {
						aniType = ANI_SHOW_EDGE_RIGHT;
					}
					LogUtils.debug(TAG, "cutTime=" + String.valueOf(cutTime)
							+ " cutX=" + String.valueOf(cutX));
				}
			}
		} else {
			if (aniType == ANI_SHOW_EDGE_LEFT) {
				if (move.x < down.x) {
					isEdgeHide = true;
				}
			} else {
				if (move.x > down.x) {
					isEdgeHide = true;
				}
			}

		}

		return isEdgeHide;
	}

	/**
	 * Returns true while the icon is coming back out. It also turns ANI_SHOW_EDGE into
	 * ANI_SHOW_ICON when the finger moves away from the edge, which animateEdgeBack acts on at the
	 * next tick.
	 */
	private boolean isEdgeShow(long touchTime, TouchPoint down, TouchPoint move) {

		if (aniType == ANI_SHOW_ICON_LEFT || aniType == ANI_SHOW_ICON_RIGHT) {
			return true;
		}
		boolean isEdgeShow = false;
		if (aniType == ANI_SHOW_EDGE_LEFT || aniType == ANI_SHOW_EDGE_RIGHT) {
			if (aniType == ANI_SHOW_EDGE_LEFT) {
				if (move.x > down.x) {
					aniType = ANI_SHOW_ICON_LEFT;
					isEdgeShow = true;
				}
			} else {
				if (move.x < down.x) {
					aniType = ANI_SHOW_ICON_RIGHT;
					isEdgeShow = true;
				}
			}
		}
		return isEdgeShow;

	}

	/**
	 * After a drag, picks the dock side. Exact edge positions keep their side; otherwise the side
	 * with the smaller gap wins, with ties going left. Example: screen 1080, icon 100, x 500
	 * leaves a right gap of 480, so it docks right and doEdgeAnimation slides it there.
	 */
	private void resolveEdgeSide() {
		if (baseParams == null || iconLayout == null || screenSize == null
				|| aniType != ANI_MOVE) {
			return;
		} else {

			int iconWidth = iconLayout.getWidth();
			int screenWidth = screenSize.x;
			int xLeft = -edgeOffset;
			int xRight = screenWidth - iconWidth + edgeOffset;
			if (baseParams.x == xLeft) {
				aniType = ANI_HIDE_EDGE_LEFT;
			} else if (baseParams.x == xRight) {
				aniType = ANI_HIDE_EDGE_RIGHT;

			} else {
				aniType = ANI_HIDE_EDGE_LEFT;

				if (baseParams.x > screenWidth - baseParams.x - iconWidth) {
					aniType = ANI_HIDE_EDGE_RIGHT;
				}
			}
		}

	}

	/**
	 * lastActiveTime is refreshed on every tick outside the docked states, so it measures how long
	 * the icon has rested docked; lastMenuTime likewise measures how long the menu has been open.
	 * A state change made here is picked up by the later steps of the same tick.
	 */
	final void checkAutoHide() {
		if (lastActiveTime == 0) {
			lastActiveTime = System.currentTimeMillis();
		}

		if (lastMenuTime == 0) {
			lastMenuTime = System.currentTimeMillis();
		}

		if (lastUpdateTime == 0) {
			lastUpdateTime = System.currentTimeMillis();
		}
		if (aniType == ANI_HIDE_EDGE_LEFT || aniType == ANI_HIDE_EDGE_RIGHT) {
			long time = System.currentTimeMillis();
			long cutTime = time - lastActiveTime;
			if (cutTime >= AUTO_HIDE_NOACTION_TIME) {
				aniRunning = false;
				if (aniType == ANI_HIDE_EDGE_LEFT) {
					aniType = ANI_SHOW_EDGE_LEFT;
				} else {
					if (aniType == ANI_HIDE_EDGE_RIGHT) {
						aniType = ANI_SHOW_EDGE_RIGHT;
					}
				}
			}
			// Reached on every tick after 2 s; animateAlpha ignores the repeats.
			if (cutTime >= AUTO_TRANS_NOACTION_TIME) {
				animateAlpha(0.5f);
			}
		} else {
			lastActiveTime = System.currentTimeMillis();
			lastUpdateTime = System.currentTimeMillis();
		}

		// With no menu items the timer is simply reset, so the menu never auto-closes.
		if (aniType == ANI_MENU_LEFT || aniType == ANI_MENU_RIGHT) {
			if (hasMenu()) {
				long time = System.currentTimeMillis();
				long cutTime = time - lastMenuTime;
				if (cutTime >= AUTO_MENU_HIDE_NOACTION_TIME) {
					if (aniType == ANI_MENU_LEFT) {
						aniType = ANI_MENU_CLOSE_LEFT;
						notifyAction(EVENT_TIMER);
					} else if (aniType == ANI_MENU_RIGHT) {
						aniType = ANI_MENU_CLOSE_RIGHT;
						notifyAction(EVENT_TIMER);
					}
				}
			} else {
				lastMenuTime = System.currentTimeMillis();
			}
		} else {
			lastMenuTime = System.currentTimeMillis();
		}

	}

	/**
	 * Refreshes the red dots in both menus, then decides the icon's dot. With a menu open, the
	 * flag for rdp is cleared and no dot is shown. Otherwise the dot shows when CloudControl
	 * reports rdp as marked, which also reports two events carrying the icon url and may start the
	 * flash. This method only ever shows the dot; clearMenuState hides it.
	 */
	public void showRedPoint(String rdp) {
		if (menuManager != null) {
			menuManager.updateRedPoint();
		}
		if (moreMenuManager != null) {
			moreMenuManager.updateRedPoint();
		}

		boolean isRedPoint = false;
		try {

			if (aniType == ANI_MENU_LEFT || aniType == ANI_MENU_RIGHT) {
				CloudControl.setRedPoint(context, rdp, false);
				isRedPoint = false;
			} else if (!TextUtils.isEmpty(rdp)) {
				isRedPoint = CloudControl.checkRedPoint(context, rdp);
			}

			if (isRedPoint) {
				if (redPointImage != null) {
					redPointImage.setVisibility(View.VISIBLE);
				}

				if (context != null) {
					HashMap<String, String> htValues = new HashMap<String, String>();
					htValues.put("iconurl",
							floatInfo != null ? floatInfo.iconUrl
									: "");
					EventReporter.report(context,
							"360sdk_support_floaticon_red_point", htValues);
					EventReporter.report(context,
							"360sdk_support_floaticon_red_point_total", htValues);
				}

				boolean isShowFlash = isShowFlash();
				LogUtils.debug(TAG, "[showRedPoint] flash=" + isShowFlash);
				if (isShowFlash) {
					FloatFlashCtrl.startFlash(context, flashImage);
				}
			}
		} catch (RemoteException e) {
			LogUtils.error(TAG, e);
		}
	}

	/**
	 * Hands action codes to the callback given to show(); before show(), or with a null callback,
	 * they are dropped.
	 */
	public void notifyAction(int action) {
		Logger.debug(TAG, "action: ", action, " mCallback is null: ",
					(callback == null));
		if (callback != null) {
			callback.onAction(action);
		}
	}

	/**
	 * Marks the drag state. Without a rotateIcon view, aniType never becomes ANI_MOVE, and
	 * resolveEdgeSide will not run on release.
	 */
	private void startRotateAnimation() {
		LogUtils.debug(TAG, "startRotateAnimation");
		if (rotateIcon != null) {
			aniType = ANI_MOVE;
			rotateIcon.setVisibility(View.VISIBLE);
		}

	}

	private void stopRotateAnimation() {
		LogUtils.debug(TAG, "stopRotateAnimation");
		if (rotateIcon != null) {
			rotateIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * Places the icon so the finger is at its horizontal center and 80% down its height, then
	 * clamps x to [0, screenWidth - iconWidth] and y to [statusBarHeight - edgeOffset,
	 * screenHeight]. Does nothing before the layout has a measured size. Example: icon 100 px,
	 * screen 1080, finger x 1070 gives 1020, clamped to 980.
	 */
	public void moveTo(int x, int y) {
		if (iconLayout != null && screenSize != null) {

			int h = iconLayout.getHeight();
			int w = iconLayout.getWidth();
			if (h <= 0 || w <= 0) {
				return;
			}
		} else {
			return;
		}
		int iconWidth = iconLayout.getWidth();
		int xmax = screenSize.x - iconWidth;

		baseParams.x = x - iconLayout.getWidth() / 2;
		baseParams.y = y - (int) (iconLayout.getHeight() * PERCENT_ICON);

		if (baseParams.x > xmax) {
			baseParams.x = xmax;
		} else if (baseParams.x < 0) {
			baseParams.x = 0;
		}
		int ymax = screenSize.y;
		int ymin = -edgeOffset + statusBarHeight;

		if (baseParams.y > ymax) {
			baseParams.y = ymax;
		} else if (baseParams.y < ymin) {
			baseParams.y = ymin;
		}
		LogUtils.debug(TAG, "mBaseParams.x=" + baseParams.x + " mBaseParams.y="
				+ baseParams.y);
		windowManager.updateViewLayout(iconLayout, baseParams);
	}

	/**
	 * Runs every tick but acts only in ANI_MENU states with menu items, no edge slide in progress,
	 * and the menu not yet visible, so the open animation starts once. The menu window goes at the
	 * icon's x on the left, or right-aligned to screenWidth + edgeOffset on the right, 7 dp below
	 * the icon's top.
	 */
	final void openMenu() {
		if (edgeAniRunning) {
			return;

		}
		if (aniType != ANI_MENU_LEFT && aniType != ANI_MENU_RIGHT) {
			return;
		}
		if (!hasMenu()) {
			return;
		}
		if (baseParams == null || windowManager == null || iconView == null
				|| screenSize == null) {
			return;
		}
		initMenu();

		if (menuManager == null || menuManager.getVisibility() == View.VISIBLE) {
			return;
		}
		Logger.debug(TAG, "begin open menu animation!");
		// Reports EVENT_CLICK to the caller as the menu opens.
		this.notifyAction(EVENT_CLICK);

		animateAlpha(1.0f);

		if (aniType == ANI_MENU_LEFT) {
			menuParams.x = baseParams.x;
		} else {
			menuParams.x = screenSize.x - menuParams.width + edgeOffset;
		}
		int iconMargin = 0;
		if (context != null) {
			iconMargin = DisplayUtil.dip2px(context, 7);
		}
		menuParams.y = iconMargin + baseParams.y;

		menuLayout.setVisibility(View.VISIBLE);

		windowManager.updateViewLayout(menuLayout, menuParams);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = 0;
		lp.topMargin = 0;
		menuManager.setLayoutParams(lp);

		menuManager.setAniType(aniType);

		if (aniType == ANI_MENU_LEFT) {
			menuManager.openLeft();
		} else {
			menuManager.openRight();
		}

		// Opening the menu marks the current red point info as seen in CloudControl; a
		// RemoteException is only logged.
		try {
			CloudControl.setRedPoint(context, ChannelManager.getInstance().getRedPointInfo(), false);
		} catch (RemoteException e) {
			LogUtils.error(TAG, e);
		}

		clearMenuState();

	}

	private boolean hasMenu() {
		return !ListUtils.isEmpty(menuItems);
	}

	/**
	 * Shows the second menu row under the main menu, or above it when two menu heights from the
	 * menu's top would pass the screen bottom. It needs the main menu's params, so it returns
	 * until openMenu has run. Example: menu y 1800, height 150, screen 1920: 1800 + 300 > 1920, so
	 * the row goes at 1650.
	 */
	final void openMoreMenu() {

		// Counts as menu activity, restarting the 10 s auto-close.
		lastMenuTime = System.currentTimeMillis();
		if (windowManager == null || screenSize == null || menuParams == null) {
			return;
		}
		initMoreMenu();

		if (moreMenuManager == null
				|| moreMenuManager.getVisibility() == View.VISIBLE) {
			return;
		}

		int moreMenuWidth = moreMenuManager.measureMenuWidth(iconView.getHeight(),
				iconView.getWidth());
		moreMenuParams.width = moreMenuWidth + iconView.getWidth();

		moreMenuParams.x = menuParams.x;

		if (menuParams.y + menuParams.height * 2 > screenSize.y) {
			moreMenuParams.y = menuParams.y - menuParams.height;
		} else {
			moreMenuParams.y = menuParams.y + menuParams.height;
		}

		// On the right side, the row is right-aligned like the main menu.
		if (aniType == ANI_MENU_RIGHT || aniType == ANI_HIDE_EDGE_RIGHT) {
			moreMenuParams.x = screenSize.x - moreMenuParams.width + edgeOffset;
		}

		moreMenuLayout.setVisibility(View.VISIBLE);
		windowManager.updateViewLayout(moreMenuLayout, moreMenuParams);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = 0;
		lp.topMargin = 0;
		moreMenuManager.setLayoutParams(lp);

		moreMenuManager.setAniType(aniType);

		if (aniType == ANI_MENU_LEFT) {
			moreMenuManager.openLeft();
		} else {
			moreMenuManager.openRight();
		}

	}

	/**
	 * Rolls the icon into the edge with two full turns plus a translation of one icon width over
	 * 400 ms, kept at its end position. aniRunning makes it start only once per ANI_SHOW_EDGE, and
	 * the end listener clears edgeShown so a later pop-out can run.
	 */
	final void animateRollToEdge() {
		if ((aniType == ANI_SHOW_EDGE_LEFT || aniType == ANI_SHOW_EDGE_RIGHT)
				&& !aniRunning && iconView != null && baseParams != null
				&& screenSize != null && windowManager != null
				&& iconLayout != null) {
			animateAlpha(1.0f);
			aniRunning = true;
			iconView.clearAnimation();

			float degrees;
			int anx;
			if (aniType == ANI_SHOW_EDGE_LEFT) {
				anx = -iconView.getWidth();
				degrees = -720;
			} else {
				anx = iconView.getWidth();
				degrees = 720;
			}

			RotateAnimation ra = new RotateAnimation(0, degrees,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(400);

			TranslateAnimation ta = new TranslateAnimation(0.0f, anx, 0.0f,
					0.0f);
			ta.setInterpolator(new DecelerateInterpolator());
			ta.setDuration(400);

			AnimationSet as = new AnimationSet(false);
			as.addAnimation(ra);
			as.addAnimation(ta);
			as.setFillAfter(true);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					edgeShown = false;
				}

			});

			iconView.startAnimation(as);
		}
	}

	/**
	 * Pops a tucked icon back out. It first docks the window at the edge and shifts iconView by a
	 * margin so only the small fraction shows. It then rotates half a turn and translates outward
	 * by the hidden part with an overshoot over 500 ms. Example: icon width 140 leaves a 40 px
	 * strip, giving a margin of -100 on the left and a +100 px translation.
	 */
	final void animateEdgeBack() {
		if (aniType != ANI_SHOW_ICON_LEFT && aniType != ANI_SHOW_ICON_RIGHT) {
			return;
		}

		if (!edgeShown) {
			animateAlpha(1.0f);
			edgeShown = true;
			iconView.clearAnimation();

			int height = iconLayout.getWidth();
			int screen_width = screenSize.x;
			int small_height = (int) (height * PERCENT_SMALL_ICON);
			if (aniType == ANI_SHOW_ICON_LEFT) {
				baseParams.x = -edgeOffset;
			} else {
				baseParams.x = screen_width - height + edgeOffset;
			}

			final FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
					iconView.getWidth(), iconView.getHeight());
			ll.gravity = Gravity.LEFT | Gravity.TOP;
			if (aniType == ANI_SHOW_ICON_LEFT) {
				ll.leftMargin = -(height - small_height);
			} else {
				ll.leftMargin = height - small_height;
			}

			iconView.setLayoutParams(ll);
			windowManager.updateViewLayout(iconLayout, baseParams);

			RotateAnimation ra;
			float start, end;
			int anx;
			if (aniType == ANI_SHOW_ICON_LEFT) {
				start = 180;
				end = 360;
				anx = height - small_height;
			} else {
				start = -180;
				end = -360;
				anx = -(height - small_height);
			}

			ra = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(500);

			TranslateAnimation ta = new TranslateAnimation(0.0f, anx, 0.0f,
					0.0f);
			ta.setInterpolator(new OvershootInterpolator());

			ta.setDuration(500);

			AnimationSet as = new AnimationSet(false);
			as.addAnimation(ra);
			as.addAnimation(ta);
			as.setFillAfter(true);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				// Returns to the docked state, sets alpha to 0.8 and resets the margin so the icon
				// sits at its normal place without the animation offset.
				@Override
				public void onAnimationEnd(Animation animation) {
					edgeShown = true;
					if (aniType == ANI_SHOW_ICON_LEFT) {
						aniType = ANI_HIDE_EDGE_LEFT;
					} else if (aniType == ANI_SHOW_ICON_RIGHT) {
						aniType = ANI_HIDE_EDGE_RIGHT;
					}

					iconView.clearAnimation();
					animateAlpha(PERCENT_ICON);

					ll.leftMargin = 0;
					iconView.setLayoutParams(ll);

				}

			});

			iconView.startAnimation(as);
		}

	}

	/**
	 * Time of the last accepted click, used for the 500 ms debounce; -1 lets the first click
	 * through.
	 */
	private long clickTime = -1;
	/**
	 * True while doEdgeAnimation is still sliding the icon to its edge.
	 */
	private boolean edgeAniRunning = false;

	/**
	 * Only switches to the closing state and notifies EVENT_HIDE_MENU; hideMenus runs the close
	 * animation on the following ticks.
	 */
	public void closeMenu() {
		if (hasMenu() && aniType == ANI_MENU_LEFT) {
			aniType = ANI_MENU_CLOSE_LEFT;
			notifyAction(EVENT_HIDE_MENU);
		} else if (hasMenu() && aniType == ANI_MENU_RIGHT) {
			aniType = ANI_MENU_CLOSE_RIGHT;
			notifyAction(EVENT_HIDE_MENU);
		}
	}

	/**
	 * Clicks within 500 ms of the last are ignored, and clicks during the edge slide are dropped
	 * after updating clickTime. Each remaining click is broadcast and reported, then only changes
	 * state: tucked goes to coming-out, docked with menu items goes to menu open, and an open menu
	 * goes to closing. The timer ticks then run the matching animation.
	 */
	public void onIconClick() {
		LogUtils.debug(TAG, "doIconClick mAniType: " + aniType + " mDoEdgeAni: "
				+ edgeAniRunning + " has menu: " + hasMenu());
		long current = System.currentTimeMillis();
		if (current - clickTime < 500) {
			Logger.debug(TAG, "doIconClick click too frequently, return!");
			return;
		}
		clickTime = current;
		if (edgeAniRunning) {
			return;
		}

		FloatBroadcast.send(
				"360FloatSdk_click_view",
				ChannelManager.getInstance().getRedPointInfo(), context);

		HashMap<String, String> htValues = new HashMap<String, String>();
		htValues.put("iconurl", floatInfo != null ? floatInfo.iconUrl : "");
		EventReporter.report(context, "360sdk_support_base_floaticon_click",
				htValues);
		if (aniType == ANI_SHOW_EDGE_LEFT) {
			aniType = ANI_SHOW_ICON_LEFT;

			animateAlpha(1.0f);

		} else if (aniType == ANI_SHOW_EDGE_RIGHT) {
			aniType = ANI_SHOW_ICON_RIGHT;

			animateAlpha(1.0f);

		} else if (hasMenu() && aniType == ANI_HIDE_EDGE_LEFT) {
			aniType = ANI_MENU_LEFT;
			notifyAction(EVENT_SHOW_MENU);
		} else if (hasMenu() && aniType == ANI_HIDE_EDGE_RIGHT) {
			aniType = ANI_MENU_RIGHT;
			notifyAction(EVENT_SHOW_MENU);
		} else if (hasMenu() && aniType == ANI_MENU_LEFT && isMenuShowing()) {
			aniType = ANI_MENU_CLOSE_LEFT;
			notifyAction(EVENT_HIDE_MENU);
		} else if (hasMenu() && aniType == ANI_MENU_RIGHT && isMenuShowing()) {
			aniType = ANI_MENU_CLOSE_RIGHT;
			notifyAction(EVENT_HIDE_MENU);
		}
		LogUtils.debug(TAG, "after icon click mAniType: " + aniType);
	}

	/**
	 * While closing, calls doCloseAnimation each tick. Once the menu reports closed on the current
	 * side, it dismisses both menus and returns to the docked state on that side. The second block
	 * drives the more-menu's own close the same way while it is still visible.
	 */
	final void hideMenus() {
		if (aniType != ANI_MENU_CLOSE_LEFT && aniType != ANI_MENU_CLOSE_RIGHT) {
			return;
		}
		if (!hasMenu()) {
			return;
		}

		if (menuManager != null && menuManager.getVisibility() == View.VISIBLE
				&& menuLayout != null) {
			menuManager.doCloseAnimation();

			if (aniType == ANI_MENU_CLOSE_LEFT) {
				if (menuManager.isLeftClosed()) {
					menuManager.dismiss();
					menuLayout.setVisibility(View.GONE);
					aniType = ANI_HIDE_EDGE_LEFT;
					if (moreMenuManager != null) {
						moreMenuManager.dismiss();
					}
					if (moreMenuLayout != null) {
						moreMenuLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if (menuManager.isRightClosed()) {
					menuManager.dismiss();
					menuLayout.setVisibility(View.GONE);
					aniType = ANI_HIDE_EDGE_RIGHT;
					if (moreMenuManager != null) {
						moreMenuManager.dismiss();
					}
					if (moreMenuLayout != null) {
						moreMenuLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		if (moreMenuManager != null
				&& moreMenuManager.getVisibility() == View.VISIBLE) {
			if (moreMenuLayout == null) {
				return;
			}
			moreMenuManager.doCloseAnimation();
			if (aniType == ANI_MENU_CLOSE_LEFT) {
				if (moreMenuManager.isLeftClosed()) {
					moreMenuManager.dismiss();
					moreMenuLayout.setVisibility(View.GONE);

				}
			} else {
				if (moreMenuManager.isRightClosed()) {
					moreMenuManager.dismiss();
					moreMenuLayout.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * Translates iconView by one width, positive in ANI_SHOW_EDGE_LEFT and negative otherwise,
	 * with an overshoot over 300 ms, clearing edgeShown as it starts. At the end it sets the
	 * margin that leaves only the small strip visible and re-applies the window layout.
	 */
	final void animateHideEdge() {
		iconView.clearAnimation();
		int anx;

		int width = iconView.getWidth();

		if (aniType == ANI_SHOW_EDGE_LEFT) {
			anx = width;
		} else {
			anx = -width;
		}

		TranslateAnimation ta = new TranslateAnimation(0.0f, anx, 0.0f, 0.0f);
		ta.setInterpolator(new OvershootInterpolator());

		ta.setDuration(300);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(ta);

		as.setFillAfter(true);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				edgeShown = false;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						iconImage.getWidth(), iconImage.getHeight());
				int small_height = (int) (iconView.getWidth() * PERCENT_SMALL_ICON);
				params.gravity = Gravity.LEFT | Gravity.TOP;
				if (aniType == ANI_SHOW_EDGE_LEFT) {
					params.leftMargin = -(iconImage.getWidth() - small_height);
				} else {
					params.leftMargin = iconImage.getWidth() - small_height;
				}
				iconView.setLayoutParams(params);
				windowManager.updateViewLayout(iconLayout, baseParams);

			}

		});

		iconView.startAnimation(as);

	}

	/**
	 * Records raw screen coordinates. On move, the icon follows the finger only when the gesture
	 * is not a click, no menu is open and neither edge check claims it. Order matters: isEdgeHide
	 * and isEdgeShow can change aniType, and they are not reached when an earlier check is true.
	 * Returning false leaves the event to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			downPos.x = event.getRawX();
			downPos.y = event.getRawY();
			movePos.x = event.getRawX();
			movePos.y = event.getRawY();

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			movePos.x = event.getRawX();
			movePos.y = event.getRawY();
			onTouchUp();
			touchDownTime = 0;
			// Zeroed so the next gesture starts clean.
			downPos.x = downPos.y = movePos.x = movePos.y = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			movePos.x = event.getRawX();
			movePos.y = event.getRawY();
			if (isClick(touchDownTime, downPos, movePos) || isMenuShowing()
					|| isEdgeHide(touchDownTime, downPos, movePos)
					|| isEdgeShow(touchDownTime, downPos, movePos)) {

			} else {

				moveIconToTouch();

			}

			break;
		default:
			break;

		}
		return false;
	}

	/**
	 * Restores full alpha, enters the drag state and moves the window under the finger.
	 */
	private void moveIconToTouch() {
		animateAlpha(1.f);

		startRotateAnimation();
		moveTo((int) movePos.x, (int) movePos.y);

	}

	/**
	 * Classifies the finished gesture in the same order as the move case. A finished drag picks
	 * its dock side, and the edge checks may switch state here too.
	 */
	private void onTouchUp() {
		stopRotateAnimation();
		LogUtils.debug(TAG, "onTouchUp");
		if (isClick(touchDownTime, downPos, movePos)) {
			LogUtils.debug(TAG, "mMoveAction = ACTION_CLICK");
			onIconClick();
		} else if (isEdgeHide(touchDownTime, downPos, movePos)) {
			LogUtils.debug(TAG, "mMoveAction = ANI_HIDE_EDGE_LEFT ANI_HIDE_EDGE_RIGHT");
		} else if (isEdgeShow(touchDownTime, downPos, movePos)) {
			LogUtils.debug(TAG, "mMoveAction = ANI_SHOW_EDGE_LEFT ANI_SHOW_EDGE_RIGHT");
		} else if (aniType == ANI_MOVE) {
			LogUtils.debug(TAG, "mAniType == ANI_MOVE");
			resolveEdgeSide();

		}
	}

	MenuIconListener callback;
	FloatWindowManager.FloatInfo floatInfo;
	/**
	 * Each tick runs the state steps in a fixed order, and every step after checkAutoHide returns
	 * early unless aniType is in its states. Any exception is logged, so one failing step does not
	 * escape the handler.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				checkAutoHide();
				doEdgeAnimation();
				animateRollToEdge();
				animateEdgeBack();
				openMenu();
				hideMenus();
			} catch (Throwable th) {
				LogUtils.error(TAG, th);

			}
		}
	};

	/**
	 * Builds the icon layout from floatInfo and looks up the icon, drag indicator, image, red dot
	 * and flash views by resource id; the drag indicator starts hidden.
	 */
	private void initViews() {

		iconLayout = new GameunionFloatingIconLayout(context, floatInfo);
		iconView = iconLayout.findViewById(ResIds.floatIcon);

		rotateIcon = (RotateIconView) iconLayout
				.findViewById(ResIds.rotateIcon);

		rotateIcon.setIconManager(this);

		stopRotateAnimation();

		ImageView tempImage;
		if (iconLayout != null) {

			tempImage = (ImageView) iconLayout
					.findViewById(ResIds.iconImage);
			this.iconImage = tempImage;

			tempImage = (ImageView) iconLayout
					.findViewById(ResIds.redPoint);
			this.redPointImage = tempImage;

			tempImage = (ImageView) iconLayout
					.findViewById(ResIds.flashImage);
			this.flashImage = tempImage;

		}

	}

	/**
	 * Reads the screen size and the window manager from the current context and builds the icon
	 * params at icon size. It restores the position in the same order as buildIconParams, then
	 * starts the timer, builds the views and applies the current red point. Coordinates outside
	 * [-edgeOffset, screen size] fall back to -edgeOffset.
	 */
	private void initPosition() {
		edgeOffset = DimenUtils.getEdgeWidth(context) / 2;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (screenSize == null) {
			screenSize = new Point();
		}
		screenSize.x = dm.widthPixels;
		screenSize.y = dm.heightPixels;

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		baseParams = createIconParams();

		baseParams.width = baseParams.height = DimenUtils
				.getIconSize(context);

		int x, y;
		if (savedPosition == null) {
			x = CloudControl.getIconX(context);
			y = CloudControl.getIconY(context);
			if (x > 0 || y > 0) {
			} else {
				x = -edgeOffset;
				y = -edgeOffset + statusBarHeight
						+ DisplayUtil.dip2px(context, 80);
			}
		} else {
			x = savedPosition.x;
			y = savedPosition.y;
		}

		baseParams.x = x;
		baseParams.y = y;

		if (baseParams.x < -edgeOffset || baseParams.x > screenSize.x) {
			baseParams.x = -edgeOffset;
		}

		if (baseParams.y < -edgeOffset || baseParams.y > screenSize.y) {
			baseParams.y = -edgeOffset;
		}

		startTimer();

		initViews();

		showRedPoint(ChannelManager.getInstance().getRedPointInfo());

	}

	/**
	 * Rebuilds the icon from scratch: an existing icon is torn down first, and an empty menu list
	 * leaves nothing shown. The dock side comes from which half of the screen the restored x is
	 * in. The window is added only when the Activity's decor view already has a window token;
	 * otherwise a toast is shown, while the timer started by initPosition keeps running.
	 */
	public void show(List menus, MenuIconListener.MenuItem listener, MenuIconListener callback,
			FloatWindowManager.FloatInfo floatInfo) {
		Logger.debug(TAG, "init show float icon entry!");
		this.floatInfo = floatInfo;
		if (iconLayout != null) {
			destroyAndHide();
		}
		synchronized (FloatingIconManager.class) {
			if (ListUtils.isEmpty(menus)) {
				return;
			}
			onPrepare();
			LogUtils.debug(TAG, "menu size=" + menus.size());
			menuItems = menus;
			this.callback = callback;
			this.menuListener = listener;

			initPosition();

			if (screenSize == null) {
				screenSize = new Point();
			}

			if (baseParams == null) {
				baseParams = createIconParams();
			}
			if (baseParams.x <= screenSize.x / 2) {
				aniType = ANI_HIDE_EDGE_LEFT;
			} else {
				aniType = ANI_HIDE_EDGE_RIGHT;
			}

			if (context != null
					&& context instanceof Activity
					&& (((Activity) context).getWindow().getDecorView()
							.getWindowToken() != null)) {
				windowManager.addView(iconLayout, baseParams);
			} else {
				ToastUtils.show(context, "由于activity初始化未完成，导致浮窗无法显示");
			}

			if (iconView != null) {
				iconView.setOnTouchListener(this);
			}

			LogUtils.debug(TAG, "float show finished. mAniType: " + aniType);
		}

	}

	/**
	 * Stops the flash, saves the position, cancels the timer and removes the more-menu, menu and
	 * icon windows, logging any failure. It then clears view references, params and timing state
	 * so the next show() starts fresh; savedPosition, menuItems, callback and aniType are kept.
	 */
	public void destroyAndHide() {
		LogUtils.debug(TAG, "destroyAndHide");
		synchronized (FloatingIconManager.class) {

			FloatFlashCtrl.stopFlash();

			saveIconPosition();
			if (timer != null) {
				timer.cancel();
			}
			try {
				if (rotateIcon != null) {
					rotateIcon.release();
				}
				if (moreMenuLayout != null) {
					windowManager.removeView(moreMenuLayout);
				}
				if (menuLayout != null) {
					windowManager.removeView(menuLayout);
				}
				if (iconLayout != null && windowManager != null) {
					windowManager.removeView(iconLayout);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				LogUtils.error(TAG, t);
			}
			menuLayout = null;
			iconLayout = null;
			iconLayout = null;
			iconView = null;
			rotateIcon = null;
			menuManager = null;
			baseParams = null;
			menuParams = null;
			windowManager = null;
			screenSize = null;
			timer = null;
			timerTask = null;
			aniRunning = false;
			edgeShown = true;

			lastActiveTime = 0;

			lastMenuTime = 0;
			lastUpdateTime = 0;
			menuListener = null;
			moreMenuLayout = null;
			moreMenuManager = null;
			moreMenuParams = null;
		}
	}

	/**
	 * Raw screen coordinates of a touch event.
	 */
	private final static class TouchPoint {
		public float x;
		public float y;
	}

	/**
	 * Flash only when CloudControl's flag is positive and there is no icon url, either because
	 * floatInfo is null or because its url is empty.
	 */
	protected boolean isShowFlash() {

		boolean ret = false;
		if (context == null) {
			return ret;
		}
		int flash = CloudControl.getFlashFlag(context);
		LogUtils.debug(TAG, "[isShowFlash] flash=" + flash);
		if (flash > 0) {
			if (floatInfo != null
					&& !TextUtils.isEmpty(floatInfo.iconUrl)) {
				LogUtils.debug(TAG, "[isShowFlash] mFloatIconUrl="
						+ floatInfo.iconUrl);
			} else {
				if (floatInfo != null) {
					LogUtils.debug(TAG,
							"[isShowFlash] TextUtils.isEmpty(mFloatInfos.mFloatIconUrl)==true");
				} else {
					LogUtils.debug(TAG, "[isShowFlash] mFloatIconUrl==null");
				}
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Checks only the main menu's visibility; the more menu is not considered.
	 */
	public boolean isMenuShowing() {

		return menuManager != null
				&& menuManager.getVisibility() == View.VISIBLE;
	}

	/**
	 * Clears the red dots in both menus and on the icon and stops the flash. Called after a menu
	 * opens and after each menu action.
	 */
	public void clearMenuState() {

		if (menuManager != null) {

			menuManager.clearRedPoint();
		}

		if (moreMenuManager != null) {
			moreMenuManager.clearRedPoint();
		}

		if (redPointImage != null) {
			redPointImage.setVisibility(View.INVISIBLE);
		}

		FloatFlashCtrl.stopFlash();
	}

}
