/*
 * Moves a floating window with the finger and reports a tap to the owner's click listener. The
 * constructor fixes the allowed range once, from the display size and the owner's edgeOffset,
 * iconSize and statusBarTop, so the owner must set those first. On each move the window's layout
 * params are recomputed, clamped and pushed through updateViewLayout. On release, the total finger
 * travel decides whether the gesture was a tap.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

/**
 * Description: 拖动监听<br>
 */

public class DragTouchListener implements View.OnTouchListener {
	final WuKongIconView owner;
	private View view = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private float downX = 0, downY = 0, lastRawX = 0, lastRawY = 0; // 按下时数据
	private float totalDx = 0, totalDy = 0; // 判断是否是点击事件
	private int minX = 0, minY = 0, maxX = 0, maxY = 0; // window可以移动的范围

	public DragTouchListener(WuKongIconView owner, Context context, View v,
			WindowManager wm, WindowManager.LayoutParams params) {
		this.owner = owner;
		// If any argument is null the fields stay null, and onTouch ignores every event.
		if (context != null && v != null && wm != null && params != null) {
			view = v;
			layoutParams = params;
			windowManager = wm;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// minX is minus half the icon width, so the icon may hang half off the left edge; the
			// right and bottom limits keep the whole icon on screen.
			minX = owner.edgeOffset;
			maxX = metrics.widthPixels - owner.iconSize;
			minY = owner.statusBarTop;
			maxY = metrics.heightPixels - owner.iconSize;
		}
	}

	protected void clampToScreen() { // 检查范围
		if (layoutParams.x < minX) {
			layoutParams.x = minX;
		}
		if (layoutParams.x > maxX) {
			layoutParams.x = maxX;
		}
		if (layoutParams.y < minY) {
			layoutParams.y = minY;
		}
		if (layoutParams.y > maxY) {
			layoutParams.y = maxY;
		}
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (this.view == null || windowManager == null || layoutParams == null) {
			return false;
		}
		final int mEa = event.getAction();
		if ((mEa & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) { // touch down
			// Stores the finger's offset inside the window so the same point stays under it: with
			// the window at x=100 and the finger down at raw 130 the offset is 30, and a move to
			// raw 200 puts the window at 170.
			downX = event.getRawX() - layoutParams.x; // 计算down点的悬浮窗相对左上角的坐标
			downY = event.getRawY() - layoutParams.y;
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			totalDx = 0;
			totalDy = 0;
			TraceLogger.debug("WuKongIconView", "mDownLeftX=" + downX + ", mDownTopY=" + downY);
		}
		if ((mEa & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) { // touch move
			layoutParams.x = (int) (event.getRawX() - downX);
			layoutParams.y = (int) (event.getRawY() - downY);
			clampToScreen(); // 检查范围
			TraceLogger.debug("WuKongIconView", "mParams.x=" + layoutParams.x + ", mParams.y=" + layoutParams.y);
			if (windowManager != null) {
				windowManager.updateViewLayout(this.view, layoutParams);
			}
			// 计算移动路径
			float dx = Math.abs(event.getRawX() - lastRawX);
			float dy = Math.abs(event.getRawY() - lastRawY);
			// Travel is summed as absolute steps, so moving back and forth still adds up and
			// prevents a tap.
			totalDx += dx;
			totalDy += dy;
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
		}
		if ((mEa & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) { // touch up
			// A tap needs less than 10 px of summed travel on each axis.
			if (totalDx < 10 && totalDy < 10) { // 点击事件
				if (owner.clickListener != null) {owner.clickListener.onClick(view);}
			}
		}
		return false;
	}
}
