/*
 * Builds one touchable cell that stacks a 90-unit image over a centred, scaled-down label, and
 * keeps two flags for the owning page to read. setClaimed both stores its flag and recolours the
 * image and label, while setDisabled only stores its flag.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

/**
 * One day of the daily-reward page: the reward's picture over its text. A disabled day takes no
 * claim; a claimed day is shown faded.
 */
class RewardClaimPanel extends Table {
    final DayRewardPage page;
    final int index;
    boolean disabled;
    boolean claimed;
    final Image image;
    final Label label;

    RewardClaimPanel(DayRewardPage page, String text, Drawable drawable, int index) {
        this.page = page;
        this.index = index;
        // A Table defaults to touching its children only, so enabling it lets listeners on the
        // panel itself get touches anywhere in its bounds.
        setTouchable(Touchable.enabled);
        add(image = new Image(drawable, Scaling.fit)).size(90).row();
        label = new Label(text, ServiceLocator.get().getInstance(AssetLoader.class).getMediumLabelStyle());
        label.setAlignment(Align.center);
        label.setFontScale(0.7f);
        add(label).center();
    }

    void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    void setClaimed(boolean claimed) {
        this.claimed = claimed;
        // White leaves the drawable and text unchanged while grey dims them, so setClaimed(false)
        // undoes an earlier setClaimed(true).
        Color color = claimed ? Color.GRAY : Color.WHITE;
        image.setColor(color);
        label.setColor(color);
    }
}
