/*
 * Styles a button and lets several click listeners share it. enableClickListener puts one
 * dispatcher into the framework's single click slot, and after that setOnClickListener appends to
 * a list instead of replacing. A listener set before enabling is replaced when the dispatcher
 * takes the slot, so enable first. The touch effect only changes alpha.
 */
package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's button: white text on its placeholder background, dimmed while pressed. Once its
 * click listener is prepared and enabled, each setOnClickListener adds a listener.
 */
public class CustButton extends Button {

  private List<OnClickListener> clickListeners;
  private boolean clickEnabled;

  public CustButton(Context context) {
    super(context);
  }

  public void initStyle() {
    setTextColor(Color.WHITE);
    setBackgroundColor(0xFFFF8800);
  }

  public void initTouchEffect() {
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          v.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          v.setAlpha(1f);
        }
        // Returning false lets the button's own handling go on, so clicks still fire after the
        // alpha change.
        return false;
      }
    });
  }

  public void prepareClickListener() {
    if (clickListeners == null) {
      clickListeners = new ArrayList<OnClickListener>();
    }
  }

  public void enableClickListener() {
    prepareClickListener();
    clickEnabled = true;
    super.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Iterating a copy lets a listener add another during a click without a
        // ConcurrentModificationException; the new one is heard from the next click on.
        for (OnClickListener l : new ArrayList<OnClickListener>(clickListeners)) {
          l.onClick(v);
        }
      }
    });
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    if (clickEnabled) {
      clickListeners.add(l);
    } else {
      super.setOnClickListener(l);
    }
  }
}
