/*
 * Builds one reward toast line: a fixed yellow gain caption, an animated icon and a yellow count,
 * laid out left to right. The row is built once and refilled through setReward each time the pool
 * hands it out.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.core.TextProvider;
import com.privodex.game.widget.AnimatedImage;
import com.privodex.game.widget.AnimationDrawable;

class RewardRow extends Table {

    final ToastOverlay overlay;
    AnimatedImage icon;
    Label countLabel;

    public RewardRow(ToastOverlay overlay) {
        this.overlay = overlay;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        TextProvider textProvider = ServiceLocator.get().getInstance(TextProvider.class);

        Label label = new Label(textProvider.getText("text_gain"), assets.getMediumLabelStyle());
        label.setFontScale(0.8f);
        // The icon starts with no drawable; setReward supplies the animation.
        icon = new AnimatedImage(null);
        countLabel = new Label("", assets.getMediumLabelStyle());
        label.setColor(Color.YELLOW);
        countLabel.setColor(Color.YELLOW);
        countLabel.setFontScale(0.8f);

        // The caption sits 12 units from the icon, and the icon is fixed at 30×30 with 8 units of
        // padding before the count.
        add(label).padRight(12);
        add(icon).size(30).padRight(8);
        add(countLabel);
    }

    /**
     * Wraps the animation in a new drawable on every call and formats the count, so 25 gives "x
     * 25" and a negative count keeps its sign. The caller packs the row afterwards so that its
     * size matches the new text.
     */
    public void setReward(Animation animation, int count) {
        icon.setDrawable(new AnimationDrawable(animation));
        countLabel.setText(String.format("x %d", count));
    }
}
