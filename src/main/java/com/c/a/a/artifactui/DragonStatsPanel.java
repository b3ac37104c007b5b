/*
 * Shows level, health and damage for the unit tied to one slot level, next to a portrait icon, and
 * refreshes them from act roughly once a second. refresh first picks the entity. It uses the
 * tagged swordman entity when the battle state's emptySlot equals this panel's level, and
 * otherwise the current hero target for that level. It then reads that entity's actor component
 * and measure. The labels hold placeholder text until the first refresh.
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
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorComponent;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.Measure;

class DragonStatsPanel extends Table {
    Label m_lv;
    Label m_cost;
    Label m_hp;
    float elapsed;
    /**
     * Slot index given at construction. It is compared with emptySlot and passed to
     * getCurrentHeroTarget.
     */
    int level;
    /**
     * The actionId whose portrait was last loaded. It starts at 0, so an actor whose actionId is 0
     * keeps the default dragon icon.
     */
    int shownLevel;
    Image icon;
    public DragonStatsPanel(int level) {
        this.level = level;
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        defaults().space(3);

        add(icon = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit)).size(20);
        add(m_lv = new Label(BattleHelper.getFormattedText("tip_lv_en", new Object[]{180}), loader.getSysLabelStyle())).expandX().left().padLeft(4);
        m_lv.setFontScale(0.65f);
        row();
        add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(20);
        add(m_hp = new Label("199M", loader.getSysLabelStyle())).expandX().left().padLeft(4);
        m_hp.setFontScale(0.65f);
        row();
        add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(20);
        add(m_cost = new Label("100M", loader.getSysLabelStyle())).expandX().left().padLeft(4);
        m_cost.setFontScale(0.65f);
    }

    final void refresh() {
        Entity entity;
        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        if (battleState.emptySlot==level) {
            entity = ResourceRegistry.tagManager.getEntity("tg_swordman");
        } else {

            entity = BattleHelper.getCurrentHeroTarget(level);

        }

        // A missing or inactive entity sets all three labels to zero and leaves the icon
        // unchanged.
        if (entity == null || !entity.isActive()) {
            m_hp.setText("0");
            m_cost.setText("0");
            m_lv.setText(BattleHelper.getFormattedText("tip_lv_en", new Object[]{0}));
            return;
        }
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(entity);
        Measure measure = ResourceRegistry.measures.get(entity);
        // Health is the measure value truncated to a long before formatting, so 1234.9 shows as
        // 1234.
        m_hp.setText(BattleHelper.formatLargeNumber((long) measure.value));
        m_cost.setText(BattleHelper.formatLargeNumber(actorComponent.getMinDamage()));
        // The boss action's level wins when both actions are set. If neither is set, the level
        // label keeps its previous text.
        if (actorComponent.bossAction!=null) {
            m_lv.setText(BattleHelper.getFormattedText("tip_lv_en", new Object[]{actorComponent.bossAction.level}));
        } else if (actorComponent.monsterAction !=null) {
            m_lv.setText(BattleHelper.getFormattedText("tip_lv_en", new Object[]{actorComponent.monsterAction.level}));
        }

        // only swap the portrait when the shown action changes
        if (actorComponent.actionId!=shownLevel) {
            shownLevel = actorComponent.actionId;
            final AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
            Skin skin = loader.getSkin();
            GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
            // The portrait check looks at the monster action first, the reverse of the level order
            // above. A monster's rangeDamage is the key into resConfig, while a boss uses rid.
            if (actorComponent.monsterAction !=null) {
                ResInfo resInfo = profile.resConfig.get(actorComponent.monsterAction.rangeDamage);
                icon.setDrawable(skin.getDrawable(resInfo.avatar));
            } else if (actorComponent.bossAction !=null) {
                ResInfo resInfo = profile.resConfig.get(actorComponent.bossAction.rid);
                icon.setDrawable(skin.getDrawable(resInfo.avatar));
            }
        }
    }
    @Override
    public void act(float delta) {
        super.act(delta);

        // refresh the stats about once a second
        elapsed += delta;
        // elapsed is reset to 0 instead of reduced by 1, so refreshes come slightly over a second
        // apart. The first refresh happens after one second, not on the first frame.
        if (elapsed > 1) {
            elapsed = 0;
            refresh();
        }
    }
}
