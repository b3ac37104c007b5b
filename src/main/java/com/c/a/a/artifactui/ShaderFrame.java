/*
 * Wraps one centred, padded icon image on a background drawable, and can draw itself and its
 * children with the ShaderLib shader instead of the batch's default. Passing null to setIcon hides
 * the icon instead of clearing it.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.security.UiUtils;

public class ShaderFrame extends Table {
   boolean shaderEnabled;
   Image icon;

   public ShaderFrame(Drawable bg, Drawable icon, float pad) {
      this.setBackground(bg);
      this.add(this.icon = new Image(icon, Scaling.fit)).expand().center().pad(pad);
      UiUtils.guard(this);
   }

   public void setIcon(Drawable icon) {
      if(icon == null) {
         this.icon.setVisible(false);
      } else {
         this.icon.setVisible(true);
         this.icon.setDrawable(icon);
      }

   }

   public void setShaderEnabled(boolean enable) {
      this.shaderEnabled = enable;
   }

   @Override
   public void draw(Batch batch, float alpha) {
      if(this.shaderEnabled) {
         batch.setShader(ShaderLib.shader);
         super.draw(batch, alpha);
         // Restoring the default shader keeps the custom shader off whatever the batch draws next.
         batch.setShader(null);
      } else {
         super.draw(batch, alpha);
      }

   }
}
