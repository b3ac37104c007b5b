/*
 * Click listener attached to the travel overlay's full-screen dim image; it keeps a back
 * reference, and its clicked() takes no action.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TravelTimeClickListener extends ClickListener {
  final TravelTimeOverlay travelTime;

  TravelTimeClickListener(TravelTimeOverlay ref) {
    travelTime = ref;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
  }
}
