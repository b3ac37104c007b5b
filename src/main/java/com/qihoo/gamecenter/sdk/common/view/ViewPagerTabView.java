/*
 * Shows a row of tab titles over one content area that holds only the current tab's view. Tabs are
 * added first. build then lays the titles out at equal widths, wires each title's click to
 * setCurrentTab and selects the remembered tab. setCurrentTab swaps the content, marks only the
 * chosen title selected and tells the listener, including for build's first selection.
 */
package com.qihoo.gamecenter.sdk.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Tabs: a row of titles over the content of the current tab; the listener hears each switch. */
public class ViewPagerTabView extends LinearLayout {

  public interface OnTabChangeListener {
    void onTabChanged(int index);
  }

  /** A tab's title and content. */
  public static class Tab {
    public final View titleView;
    public final View contentView;

    public Tab(View titleView, View contentView) {
      this.titleView = titleView;
      this.contentView = contentView;
    }
  }

  private final List<Tab> tabs = new ArrayList<Tab>();
  private final LinearLayout titles;
  private final FrameLayout content;
  private OnTabChangeListener listener;
  private int current;
  /**
   * -2 is LayoutParams.WRAP_CONTENT, so titles size to their content unless setTabHeight is called
   * before build.
   */
  private int tabHeight = -2;

  public ViewPagerTabView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    titles = new LinearLayout(context);
    content = new FrameLayout(context);
    addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Height 0 with weight 1 makes the content fill whatever height the titles leave.
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
  }

  public ViewPagerTabView(Activity activity, int initial, OnTabChangeListener listener) {
    this(activity);
    this.current = initial;
    this.listener = listener;
  }

  public void setTabHeight(int height) {
    tabHeight = height;
  }

  /** The titles' divider height; the titles are laid out without dividers. */
  public void setSeperatorHeight(int height) {
  }

  public void addTab(Tab tab) {
    tabs.add(tab);
  }

  public Tab getTab(Integer index) {
    return tabs.get(index);
  }

  /** Lays out the titles and shows the current tab. */
  public void build() {
    titles.removeAllViews();
    for (int i = 0; i < tabs.size(); i++) {
      final int index = i;
      View title = tabs.get(i).titleView;
      // A view can have only one parent, so detaching first lets build run again, or reuse a
      // title, without addView throwing.
      if (title.getParent() != null) {
        ((android.view.ViewGroup) title.getParent()).removeView(title);
      }
      title.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          setCurrentTab(index);
        }
      });
      // Width 0 with weight 1 gives every title an equal share of the row.
      titles.addView(title, new LayoutParams(0, tabHeight, 1f));
    }
    // Clamps the remembered tab into range: current 5 with 3 tabs gives 2. With no tabs,
    // setCurrentTab(0) is ignored.
    setCurrentTab(Math.min(current, Math.max(0, tabs.size() - 1)));
  }

  public void setCurrentTab(int index) {
    // An out-of-range index changes nothing, and the listener is not told.
    if (index < 0 || index >= tabs.size()) {
      return;
    }
    current = index;
    content.removeAllViews();
    View view = tabs.get(index).contentView;
    if (view.getParent() != null) {
      ((android.view.ViewGroup) view.getParent()).removeView(view);
    }
    content.addView(view);
    for (int i = 0; i < tabs.size(); i++) {
      tabs.get(i).titleView.setSelected(i == index);
    }
    if (listener != null) {
      listener.onTabChanged(index);
    }
  }
}
