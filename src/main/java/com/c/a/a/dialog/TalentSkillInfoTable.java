/*
 * Table for DragonInfoDialog that shows a fixed talent-skill block: an icon, a title and a wrapped
 * description, all with fixed localized text, plus a badge label pinned near the top-right corner.
 * The badge is added with addActor rather than as a cell. The Table layout therefore ignores it,
 * and the overridden layout places it by hand after each layout pass.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class TalentSkillInfoTable extends Table {

    Label copyLabel;
    final DragonInfoDialog owner;
    Label talentLabel;
    Label tipLabel;

    public TalentSkillInfoTable(DragonInfoDialog dragonInfoDialog) {
        this.owner = dragonInfoDialog;
        com.c.a.a.assets.AssetLoader assetLoader = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setBackground(UiUtils.wrapDrawable(skin.newDrawable("skill_info_bg")));
        add(new Image(skin.getDrawable("tk_icon11"))).pad(10.0f).size(98.0f).padLeft(30.0f);
        Table table = new Table();
        table.add(this.copyLabel = new Label(BattleHelper.getLocalizedText("text_copy_contract"), assetLoader.getMediumLabelStyle()));
        this.copyLabel.setFontScale(0.9f);
        // An empty cell takes the spare width, so the title stays at the left of its row.
        table.add().expandX().left().padLeft(10.0f);
        table.row();
        table.add(this.tipLabel = new Label(BattleHelper.getLocalizedText("tip_nana_skill_desc"), assetLoader.getMediumLabelStyle())).width(610.0f).height(70.0f).colspan(2).left().padTop(5.0f);
        // Alignment 10 (top plus left) starts the wrapped description at the top-left of its 610
        // by 70 cell.
        this.tipLabel.setAlignment(10);
        this.tipLabel.setWrap(true);
        this.tipLabel.setFontScale(0.7f);
        add(table).padLeft(20.0f).expandX().fillX();
        LabelStyle labelStyle = new LabelStyle(assetLoader.getMediumFont(), Color.WHITE);
        // newDrawable gives a new drawable, so the insets set below change only this badge and not
        // the skin's shared drawable.
        labelStyle.background = skin.newDrawable("talnet_skill_deco");
        // A Label uses its background's insets as text padding: 18 left, 10 right, 6 top and 6
        // bottom.
        labelStyle.background.setLeftWidth(18.0f);
        labelStyle.background.setRightWidth(10.0f);
        labelStyle.background.setTopHeight(6.0f);
        labelStyle.background.setBottomHeight(6.0f);
        labelStyle.fontColor = Color.valueOf("f7cc1f");
        this.talentLabel = new Label(BattleHelper.getLocalizedText("text_talent_skill"), labelStyle);
        this.talentLabel.setSize(190.0f, 24.0f);
        this.talentLabel.setFontScale(0.7f);
        addActor(this.talentLabel);
    }

    /**
     * Runs the normal Table layout first and then places the badge, because the table's size is
     * only final after super.layout.
     */
    public void layout() {
        super.layout();
        // The badge is right-aligned and sits 18 px below the top edge; for an 800 by 150 table
        // and the 190 by 24 badge it lands at (610, 108).
        this.talentLabel.setPosition(getWidth() - this.talentLabel.getWidth(), (getHeight() - this.talentLabel.getHeight()) - 18.0f);
    }
}
