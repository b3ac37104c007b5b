/*
 * A scene2d Table showing one skill's info, built entirely in the constructor. It sets a skin
 * background, a 98-pixel icon on the left, and a nested table on the right. The nested table holds
 * a title label and a wrapped description label, which start with fixed localized texts. The
 * owning UpgradePanel is kept for later use, and the three widgets are fields so their contents
 * can be changed after construction.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class SkillInfoPanel extends Table {
    final UpgradePanel owner;

    Image icon;
    Label copyLabel;
    Label descLabel;

    public SkillInfoPanel(UpgradePanel owner) {
        super();
        this.owner = owner;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        setBackground(UiUtils.asBackground(skin.newDrawable("skill_info_bg")));

        add(icon = new Image(skin.getDrawable("tk_icon11"))).pad(10).size(98).padLeft(30);

        Table left = new Table();
        left.add(copyLabel = new Label(BattleHelper.getText("text_copy_contract"), assets.getMediumLabelStyle()));
        copyLabel.setFontScale(0.9f);
        // This empty cell expands horizontally, holding the title at the left of the first row.
        left.add().expandX().left().padLeft(10);
        left.row();
        // colspan 2 spans both cells of the row above. The fixed 610 by 70 box with wrapping and
        // top-left alignment keeps long descriptions inside the panel.
        left.add(descLabel = new Label(BattleHelper.getText("tip_nana_skill_desc"), assets.getMediumLabelStyle())).width(610).height(70).colspan(2).left().padTop(5);
        descLabel.setAlignment(Align.topLeft);
        descLabel.setWrap(true);
        descLabel.setFontScale(0.7f);

        add(left).padLeft(20).expandX().fillX();

        // This style replaces the medium style the title was created with. Skin.newDrawable
        // returns a copy, so the 18/10/6/6 paddings around the title text do not alter the skin's
        // shared drawable.
        Label.LabelStyle copyLabelStyle = new Label.LabelStyle(assets.getMediumFont(), Color.WHITE);
        copyLabelStyle.background = skin.newDrawable("talnet_skill_deco");
        copyLabelStyle.background.setLeftWidth(18);
        copyLabelStyle.background.setRightWidth(10);
        copyLabelStyle.background.setTopHeight(6);
        copyLabelStyle.background.setBottomHeight(6);
        copyLabelStyle.fontColor = Color.valueOf("f7cc1f");
        copyLabel.setStyle(copyLabelStyle);
    }
}
