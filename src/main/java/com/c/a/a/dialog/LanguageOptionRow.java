/*
 * One selectable language entry: a flag, the display name, and a check icon that stays hidden
 * until setSelected(true). The dialog compares languageId with the active language to set the
 * check. The click listener reads languageId and the display name to build its confirmation.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class LanguageOptionRow extends Table {
    final LanguageDialog owner;
    public int languageId;
    String name;
    Label label;
    Image checkIcon;

    public LanguageOptionRow(LanguageDialog dialog, int languageId, Drawable flag, String name) {
        this.owner = dialog;
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        this.languageId = languageId;
        this.name = name;
        // The background is a new drawable made from the "color_7e6b5a" skin entry, so each row
        // gets its own instance.
        this.setBackground(UiUtils.toBackground(skin.newDrawable("color_7e6b5a")));
        this.pad(9.0F);
        this.add(new Image(flag, Scaling.fit)).size(66.0F, 44.0F).padLeft(20.0F);
        this.add(this.label = new Label(name, assets.getMediumLabelStyle())).expandX().left().padLeft(30.0F).width(200.0F);
        // Alignment 1 is libGDX's Align.center, which centres the name within the label.
        this.label.setAlignment(1);
        this.add(this.checkIcon = new Image(skin.getDrawable("icon_right"), Scaling.fit)).size(40.0F).padRight(20.0F);
        this.checkIcon.setVisible(false);
        UiUtils.getBounds(this);
        BattleHelper.addClickListener(this);
    }

    public int getLanguageId() {
        return this.languageId;
    }

    public void setSelected(boolean selected) {
        this.checkIcon.setVisible(selected);
    }

    public String getDisplayName() {
        return this.name;
    }
}
