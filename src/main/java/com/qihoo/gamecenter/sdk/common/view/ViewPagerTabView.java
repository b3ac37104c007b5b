// @gen
package com.qihoo.gamecenter.sdk.common.view;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import java.util.*;
import org.json.*;
import java.io.*;

public class ViewPagerTabView extends LinearLayout {
  public ViewPagerTabView(Activity a0, int a1, OnTabChangeListener a2) {
    super(a0);
  }
  public ViewPagerTabView(Context a0) {
    super(a0);
  }
  public void addTab(Tab a0) {
  }
  public void build() {
  }
  public Object getTab(Integer a0) {
    return null;
  }
  public void setCurrentTab(int a0) {
  }
  public void setSeperatorHeight(int a0) {
  }
  public void setTabHeight(int a0) {
  }
  public static class OnTabChangeListener {
  }
  public static class Tab {
    public Tab(View a0, View a1) {
    }
  }
}
