/*
 * Shows one owned dress in the accessory list as a thumbnail and its localized attribute name in
 * yellow. AccessoryPanel creates it with a placeholder thumbnail and empty text, then calls bind
 * with a dress. bind stores the item for SlotItemListener to read and replaces the icon and the
 * text.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.game.data.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class SlotCell extends Table {

    public SlotCell(AccessoryPanel owner) {
        this.owner = owner;
        AssetLoader loader = ServiceLocator.current().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg_cover_brown")));
        this.defaults().space(5).center().expandY();
        this.pad(5, 15, 5, 15);

        this.add(icon = new Image(skin.getDrawable("dress_thumb_nanshen"), Scaling.fit)).size(30);
        this.add(nameLabel = new Label("", loader.getMediumLabelStyle())).expandX().left().padLeft(6);
        nameLabel.setFontScale(0.7f);
        nameLabel.setColor(Color.YELLOW);

        UiUtils.addPressScaleListener(this);
    }

    /**
     * Looks up the thumbnail in the skin by item.thumb on every call; item must not be null, since
     * its fields are read.
     */
    final void bind(GemInfo item) {
        this.item = item;
        Skin skin = ServiceLocator.current().getInstance(AssetLoader.class).getSkin();
        icon.setDrawable(skin.getDrawable(item.thumb));
        nameLabel.setText(BattleHelper.getLocalizedText(item.attrName));
    }

    final AccessoryPanel owner;
    Image icon;
    Label nameLabel;

    GemInfo item;
}
