/*
 * Draws a frame image, a second image revealed from the bottom up to a percentage, and a centered
 * "N%" label. setPercent stores the value and places the label text. draw paints the frame, then
 * paints the fill under a scissor rectangle whose height is that percentage of the frame height,
 * and last the label on top.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.c.a.a.effect.BattleHelper;

class PercentFrame extends Stack {
    Rectangle scissorRect;
    Rectangle clipRect;
    Image baseImage;
    Image fillImage;
    BitmapFontCache percentLabel;
    /**
     * Used as a linear share of the frame height in draw; LandPanel passes values from 0 to 100.
     */
    int percent;
    final BattleBuffDialog screen;

    public PercentFrame(final BattleBuffDialog screen, final Drawable drawable, final Drawable drawable2, final BitmapFont bitmapFont) {
        this.clipRect = new Rectangle();
        this.scissorRect = new Rectangle();
        this.screen = screen;
        this.add(this.baseImage = new Image(drawable));
        this.add(this.fillImage = new Image(drawable2));
        // Hidden so Stack's child drawing skips it; draw paints it itself under the scissor,
        // because Image.draw does not check visibility.
        this.fillImage.setVisible(false);
        this.percentLabel = new BitmapFontCache(bitmapFont);
    }

    public void setPercent(final int percent) {
        this.percent = percent;
        final String format = String.format("%d%%", percent);
        this.percentLabel.setText(format, 0.0f, 0.0f);
        BattleHelper.textLayout.setText(this.percentLabel.getFont(), format);
        // The label is placed from the frame's position at call time, so setPercent must run after
        // the frame is positioned. It is centered using the shared BattleHelper.textLayout
        // measurement and shifted 30 px up.
        this.percentLabel.setPosition(this.getX() + (this.getWidth() - BattleHelper.textLayout.width) / 2.0f, this.getY() + (this.getHeight() - BattleHelper.textLayout.height) / 2.0f + 30.0f);
    }

    // The fill image is clipped to the bottom part of the frame matching the current percentage.
    @Override
    public void draw(final Batch batch, final float n) {
        super.draw(batch, n);
        // The flush renders everything queued so far before the scissor applies, so the frame is
        // not clipped as well.
        batch.flush();
        final float height = this.getHeight();
        // E.g. a height of 200 and percent 45 give a 90 px clip measured from the frame bottom.
        final float n2 = this.percent * height / 100.0f;
        this.clipRect.set(this.getX(), this.getY(), this.getWidth(), n2);
        // Converts the local clip rectangle to screen coordinates through the stage camera and the
        // batch transform.
        ScissorStack.calculateScissors(this.getStage().getCamera(), batch.getTransformMatrix(), this.clipRect, this.scissorRect);
        // pushScissors returns false for an empty area, such as percent 0, and the fill is then
        // skipped entirely.
        if (ScissorStack.pushScissors(this.scissorRect)) {
            // Full-height bounds keep the fill image at frame size, so the scissor alone hides its
            // upper part.
            this.fillImage.setBounds(this.getX(), this.getY(), this.getWidth(), height);
            this.fillImage.draw(batch, n);
            // This flush makes the fill render while the scissor is still active; popping first
            // would draw it unclipped.
            batch.flush();
            ScissorStack.popScissors();
        }
        // The label is drawn after the pop, so it is never clipped and appears above the fill.
        this.percentLabel.draw(batch, n);
    }
}
