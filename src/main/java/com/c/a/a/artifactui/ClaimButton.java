/*
 * Builds a claim button for TaskRewardPanel. It has an icon and an amount on one row and a
 * localized claim label beneath them. setSelected switches between a green and a gray background.
 * Presses go to a ClaimPressListener created with this button.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class ClaimButton extends Table  {

    boolean selected;
    Image icon;
    Label amountLabel;
    Label claimLabel;

    Drawable normalBackground;
    Drawable selectedBackground;

    final TaskRewardPanel parent;

    public ClaimButton(TaskRewardPanel parent) {
        this.parent = parent;

        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        // Both backgrounds are built once and kept, so setSelected only swaps references and
        // creates no new drawable.
        normalBackground = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_green"));
        selectedBackground = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));

        setBackground(normalBackground);
        add(icon = new Image(skin.getDrawable("diamond"), Scaling.fit)).size(20);
        // The amount text shows only until setAmount replaces it.
        add(amountLabel = new Label("150K", assetLoader.getMediumLabelStyle())).padLeft(10);
        amountLabel.setFontScale(0.7f);
        row();
        // colspan(2) lets the claim label span the icon and amount columns above it.
        add(claimLabel = new Label(BattleHelper.getLocalizedText("text_claim"), assetLoader.getMediumLabelStyle())).colspan(2).center();
        claimLabel.setFontScale(0.8f);

        // With transform on, scale and rotation set on this table also apply to its children when
        // drawn.
        setTransform(true);
        addListener(new ClaimPressListener(this));

        UiUtils.initActor(this);
    }

    public void setIcon(Drawable drawable) {
        icon.setDrawable(drawable);
    }

    public void setAmount(String amount) {
        this.amountLabel.setText(amount);
    }

    public void setSelected(boolean selected) {
        // The check skips setBackground when the state does not change, so repeated calls with the
        // same value do nothing.
        if (this.selected != selected) {
            this.selected = selected;
            setBackground(selected ? selectedBackground : normalBackground);
        }
    }

    public boolean isSelected() {
        return selected;
    }
}
