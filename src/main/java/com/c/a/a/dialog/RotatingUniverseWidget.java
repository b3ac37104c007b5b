/*
 * A group holding one image that spins without end, one full turn every two seconds.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class RotatingUniverseWidget extends WidgetGroup {
   final TravelTimeDialog dialog;

   public RotatingUniverseWidget(TravelTimeDialog dialog, Drawable drawable, boolean spinRight) {
      this.dialog = dialog;
      Image image = new Image(drawable);
      image.pack();
      image.setOrigin(1);
      // setOrigin(1) is Align.center, which uses the size pack() has just set; a negative angle
      // turns clockwise, so spinRight picks -360.
      image.addAction(Actions.forever(Actions.rotateBy(spinRight ? -360 : 360, 2.0F)));
      this.addActor(image);
   }
}
