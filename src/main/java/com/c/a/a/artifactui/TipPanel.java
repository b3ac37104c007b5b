/*
 * Shows level, health and income for the entity held in GameState.fontE, refreshed from act about
 * once a second. refresh reads that entity's actor state and measure, and takes income from the
 * battle state. An absent or inactive entity shows zeros, and the labels hold placeholder text
 * until the first refresh.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.artemis.Entity;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorState;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.Measure;

class TipPanel extends Table {
    float elapsed;
    Label m_lv;
    Label m_hp;
    Label m_cost;

    public TipPanel() {
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        defaults().space(3);

        padLeft(6f);

        // The level label spans both columns, so the icon rows below form a two-column grid.
        add(m_lv = new Label(BattleHelper.getFormattedText("tip_lv_en", new Object[]{180}), loader.getSysLabelStyle())).expandX().left().colspan(2);
        m_lv.setFontScale(0.7f);
        row();

        add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(20);
        add(m_hp = new Label("199M", loader.getSysLabelStyle())).expandX().left().padLeft(4f);
        m_hp.setFontScale(0.65f);
        row();


        add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(20);
        add(m_cost = new Label("100M", loader.getSysLabelStyle())).expandX().left().padLeft(4f);
        m_cost.setFontScale(0.65f);
    }

    final void refresh() {
        Entity entity = GameState.fontE;
        // Only health and income are zeroed here, and the level label keeps its last text.
        if (entity == null || !entity.isActive()) {
            m_hp.setText("0");
            m_cost.setText("0");
            return;
        }
        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        ActorState actorState = ResourceRegistry.pageGroup.get(GameState.fontE);
        Measure measure = ResourceRegistry.measures.get(GameState.fontE);
        // Health is truncated to a long before formatting. The second row shows the battle-wide
        // base income, not a value of this entity.
        m_hp.setText(BattleHelper.formatLargeNumber((long) measure.value));
        m_cost.setText(BattleHelper.formatLargeNumber(battleState.getBaseIncome()));
        m_lv.setText(BattleHelper.getFormattedText("tip_lv_en", new Object[]{actorState.levelData.level}));
    }
    @Override
    public void act(float delta) {
        super.act(delta);

        // refresh the stats about once a second
        elapsed += delta;
        // Resetting to 0 drops the extra frame time, so refreshes come slightly over a second
        // apart.
        if (elapsed > 1) {
            elapsed = 0;
            refresh();
        }
    }
}
