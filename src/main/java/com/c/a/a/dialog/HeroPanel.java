/*
 * Builds a dialog that shows the hero as an animated Spine skeleton beside a grid of hero stats,
 * plus a button that opens the big-sword settings through the DialogManager. buildLayout creates
 * the actor for the skeleton of the hero's current level and stores that level's rid in stageId.
 * refresh then updates the stats grid and the button's visibility, and swaps in a new skeleton
 * only when the current level maps to a different rid. The stats grid holds real values only after
 * refresh has run.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroLevelInfo;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.HeroStats;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class HeroPanel extends BaseDialog {
    /**
     * rid of the skeleton currently shown; refresh compares against it so the skeleton is rebuilt
     * only when the hero's level moves to an entry with a different rid.
     */
    int stageId;
    AnimatedActor heroActor;
    TextButtonWidget swordButton;
    HeroStatsGrid statsTable;
    DialogManager context;

    public HeroPanel(DialogManager context) {
        super(context.getSkin());
        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        SpineCache cache = ServiceLocator.get().getInstance(SpineCache.class);

        Table table = new Table();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
        HeroLevelInfo heroStat = heroStats.getReward(profile.player.swordman.getLevel());
        stageId = heroStat.rid;
        table.setBackground(UiUtils.toBackground(skin.newDrawable("frame_bg4")));
        AnimationStateData actor = cache.getActor(profile.resConfig.get(heroStat.rid).skeleton);
        // Both the skeleton data and the animation state come from the cached AnimationStateData
        // for that rid's skeleton.
        heroActor = new AnimatedActor(assetLoader.batches, new Skeleton(actor.getSkeletonData()), new AnimationStateHolder(actor));
        heroActor.getState().setAnimation(0, "idle", true);
        heroActor.setOffset(49f, 66f);
        // Runs after the skeleton exists so its sword attachments match the hero's state; refresh
        // repeats it because a new Skeleton starts from its data's setup pose.
        BattleHelper.updateSwordVisibility(heroActor.getModel());
        table.add(heroActor).size(49*2f, 133f).center().pad(0f, 60f, 15f, 60f);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = UiUtils.toBackground(skin.newDrawable("btn_bg_purple"));
        style.font = assetLoader.getMediumFont();
        swordButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_big_sword"), style);
        swordButton.setSize(150f, 40f);
        swordButton.getLabel().setFontScale(0.8f);
        swordButton.setPosition(45f, 15f);
        swordButton.addListener(new SwordButtonListener(this));
        // Added with addActor rather than add, so the button sits at (45, 15) inside the table
        // instead of taking a cell.
        table.addActor(swordButton);

        table.add(statsTable = new HeroStatsGrid(this)).expand().fill().pad(10f, 20f, 10f, 20f);
        setContent(table, 80f, 40f, 20f, 40f);
        clearButtons();
        setPreferredSize(730f, 350f);
        setMessage(BattleHelper.getLocalizedText("text_hero_stat_data"));
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        statsTable.refresh();
        // The button is visible only while the swordman has bigSword set.
        swordButton.setVisible(profile.player.swordman.bigSword);
        HeroLevelInfo def = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
        if (def.rid != stageId) {
            stageId = def.rid;
            ResInfo resInfo = profile.resConfig.get(def.rid);
            AnimationStateData actor = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);
            heroActor.setModel(new Skeleton(actor.getSkeletonData()));
            heroActor.setState(new AnimationStateHolder(actor));
            heroActor.getState().setAnimation(0, "idle", true);
        }
        BattleHelper.updateSwordVisibility(heroActor.getModel());
    }
}
