/*
 * Boss status strip: a column of name, level and HP bar on the left, the avatar frame on the
 * right, and an HP text drawn at fixed coordinates over the panel. setHidden hides the HP text,
 * bar, level and avatar image but leaves the name and frame visible; the next setHp call shows
 * them again.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;

class BossInfoPanel extends Table {

    final BossPanel owner;
    BossIconFrame iconFrame;
    Label nameLabel;
    Label levelLabel;
    ProgressBar hpBar;
    Label hpText;
    boolean hidden;

    public BossInfoPanel(BossPanel panel) {
        super();
        owner = panel;

        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        Table hudTable = new Table();
        hudTable.add(nameLabel = new Label("Kingkong", new Label.LabelStyle(assets.getBattleFont(), Color.WHITE))).right();
        nameLabel.setFontScale(0.7f);
        hudTable.row();
        hudTable.add(levelLabel = new Label("Lv.1", new Label.LabelStyle(assets.getBattleFont(), Color.WHITE)))
                .right();
        levelLabel.setFontScale(0.7f);


        hudTable.row();
        hudTable.add(hpBar = BattleHelper.createProgressBar("hpbg", "hpbg_alien")).expandX().fillX();
        // Random starting fill from 0 to 100 inclusive, shown until the first setHp call.
        hpBar.setValue(MathUtils.random(100));




        add(hudTable).expandX().fillX();
        add(iconFrame = new BossIconFrame(panel)).padLeft(10f).size(78f);
        iconFrame.setFrameBackground(skin.newDrawable("boss_bg"));

        hpText = new Label("1000/2000", new Label.LabelStyle(assets.getSysSmallFont(), Color.WHITE));
        hpText.setSize(155, 20);
        hpText.setAlignment(Align.left);
        hpText.setPosition(10, 16);
        // Added with addActor, so Table layout does not place it; it sits 10 right and 16 up from
        // the panel's bottom-left corner.
        addActor(hpText);

    }

    public void setHp(float value, float max) {
        if (hidden) {
            setHidden(false);
        }

        // %d needs whole numbers, so both values are cast to long, dropping fractions: 1499.7 of
        // 2000 prints as 1499/2000.
        hpText.setText(String.format("%d/%d", (long) value, (long) max));
        // Fill as a percentage: 500 of 2000 gives 25. A max of 0 makes the float division yield
        // infinity or NaN.
        hpBar.setValue(value / max * 100);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            hpText.setVisible(false);
            hpBar.setVisible(false);
            levelLabel.setVisible(false);
            iconFrame.setIconVisible(false);
        } else {
            hpText.setVisible(true);
            hpBar.setVisible(true);
            levelLabel.setVisible(true);
            iconFrame.setIconVisible(true);
        }
    }
}
