package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrGameConfigEntity;

import java.util.List;

/**
 * The float icon's menu: one entry per CurrGameConfigEntity, opening to the left or right of the
 * icon. A click on an entry reports the menu action to menuCallback and the entry to the icon's
 * callback; touching the menu keeps the icon awake through touchCallback.
 */
public class MenuIconManager extends LinearLayout {

  /** The action a menu entry click reports. */
  public static final int ACTION_MENU_CLICK = 2;

  protected FloatingIconManager iconManager;
  protected MenuIconListener.MenuItem topItem;
  protected MenuIconListener touchCallback;
  protected MenuIconListener menuCallback;
  private boolean openedLeft;
  private int aniType;
  private final TextView redPoint;

  public MenuIconManager(Context context) {
    this(context, null);
  }

  public MenuIconManager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    redPoint = new TextView(context);
    redPoint.setText("●");
    redPoint.setTextColor(Color.RED);
    redPoint.setVisibility(GONE);
  }

  public void init(FloatingIconManager manager, List items, MenuIconListener.MenuItem listener, MenuIconListener touch,
      MenuIconListener menu) {
    iconManager = manager;
    topItem = listener;
    touchCallback = touch;
    menuCallback = menu;
    removeAllViews();
    addView(redPoint);
    if (items == null) {
      return;
    }
    for (Object o : items) {
      final Object entry = o;
      TextView item = new TextView(getContext());
      item.setText(entry instanceof CurrGameConfigEntity ? String.valueOf(((CurrGameConfigEntity) entry).getType()) : String.valueOf(entry));
      item.setTextColor(Color.WHITE);
      item.setGravity(Gravity.CENTER);
      item.setPadding(12, 8, 12, 8);
      item.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (menuCallback != null) {
            menuCallback.onAction(ACTION_MENU_CLICK);
          }
          MenuIconListener.MenuItem clicked = new MenuIconListener.MenuItem(entry);
          if (iconManager != null && iconManager.callback != null) {
            iconManager.callback.onMenuItemClick(clicked);
          }
        }
      });
      addView(item);
    }
    setBackgroundColor(0xCC333333);
  }

  /** The menu's width for its entries, each as wide as the icon. */
  public int measureMenuWidth(int iconHeight, int iconWidth) {
    return Math.max(0, getChildCount() - 1) * iconWidth;
  }

  public void setAniType(int type) {
    aniType = type;
  }

  public void openLeft() {
    openedLeft = true;
    setVisibility(VISIBLE);
  }

  public void openRight() {
    openedLeft = false;
    setVisibility(VISIBLE);
  }

  /** Open on the left side and now closing (the icon sits on the right edge). */
  public boolean isLeftClosed() {
    return openedLeft;
  }

  public boolean isRightClosed() {
    return !openedLeft;
  }

  public void doCloseAnimation() {
    setVisibility(GONE);
  }

  public void dismiss() {
    setVisibility(GONE);
  }

  public void updateRedPoint() {
    redPoint.setVisibility(VISIBLE);
  }

  public void clearRedPoint() {
    redPoint.setVisibility(GONE);
  }
}
