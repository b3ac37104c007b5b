/*
 * Builds the header row of DragonDetailDialog: an animated Spine model of the hero, name, level,
 * star and dps labels, a stats block with current values and next-level deltas, and the action
 * button that the dialog later updates. setDragon swaps the model and fills every label from one
 * HeroConfig. It caches one AnimationStateHolder and one Skeleton per resource id, so switching
 * between heroes reuses earlier builds. playSkill overlays a one-shot skill animation on the
 * looping move animation. The dialog calls setDragon at the start of each refresh.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.ArtifactStats;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

class DragonInfoPanel extends Table {
    final DragonDetailDialog owner;
    /**
     * AnimationStateHolder per ResInfo resId, filled lazily by setDragon.
     */
    IntMap<AnimationStateHolder> skeletons = new IntMap<AnimationStateHolder>();
    /**
     * Skeleton per ResInfo resId, built once and reused, together with the slot visibility changes
     * applied to it.
     */
    IntMap<Skeleton> animationStates = new IntMap<Skeleton>();
    AnimatedActor dragonActor;
    Label nameLabel;
    Label levelLabel;
    Label dpsLabel;
    ActorGrid starBar;
    Label hpLabel;
    Label attackLabel;
    Label critDamageLabel;
    Label critChanceLabel;
    Label nextHpLabel;
    Label nextAttackLabel;
    Label nextCritDamageLabel;
    Label nextCritChanceLabel;

    public DragonInfoPanel(DragonDetailDialog dialog) {
        this.owner = dialog;
        ServiceLocator locator = ServiceLocator.instance();
        AssetLoader assets = locator.getInstance( AssetLoader.class );
        Skin skin = assets.getSkin();
        pad( 5, 10, 5, 10 );

        setBackground( UiUtils.toBackground( skin.newDrawable("hero_info_bg")) );

        SpineCache spineCache = locator.getInstance( SpineCache.class );
        // Placeholder model shown until setDragon picks the hero's own resource.
        AnimationStateData template = spineCache.getActor( "red_fire_dragon" );
        Skeleton model = new Skeleton( template.getSkeletonData() );
        AnimationStateHolder animState = new AnimationStateHolder( template );

        add( dragonActor = new AnimatedActor(assets.batches, model, animState) ).size(240, 120 );
        dragonActor.getState().setAnimation( 0, "move", true );
        // The offset equals half of the 240x120 cell.
        dragonActor.setOffset(120, 60 );

        Table infoTable = new Table();
        infoTable.defaults().left().expandY();
        // The placeholder texts here and in the stat labels below are replaced by setDragon.
        infoTable.add( nameLabel = new Label("Fir dragon", assets.getMediumLabelStyle()) );
        nameLabel.setFontScale( .8f );
        infoTable.row();
        infoTable.add( levelLabel = new Label("Lv.10", assets.getMediumLabelStyle()) );
        levelLabel.setFontScale( .8f );
        infoTable.row();
        // One row of five star images; setDragon shows only the first starLevel of them.
        starBar = new ActorGrid(1, 5 );
        starBar.setSpacing(5, 0 );
        for (int i=0; i<5; i++) {
            starBar.addActor( new Image( skin.getDrawable("ic_star_small")) );
        }
        infoTable.add( starBar );
        infoTable.row();
        infoTable.add( dpsLabel = new Label("", assets.getMediumLabelStyle()) );
        dpsLabel.setFontScale( .7f );

        add( infoTable ).pad( 10 ).expandY().fillY();

        // Four columns follow: icons, current values, an arrow image, then next-level deltas, each
        // in the row order hp, attack, crit damage, crit chance.
        Table statsTable = new Table();
        statsTable.setBackground( UiUtils.toBackground(skin.getDrawable("frame_bg3")) );
        statsTable.pad( 7, 20, 7, 40 );
        Table subTable = new Table();
        subTable.defaults().height(25).space(4).center().expandY();
        subTable.add( new Image(skin.getDrawable("hp"), Scaling.fit) );
        subTable.row();
        subTable.add( new Image(skin.getDrawable("sword_icon"), Scaling.fit) );
        subTable.row();
        subTable.add( new Image(skin.getDrawable("ic_cirhit_dmg"), Scaling.fit) );
        subTable.row();
        subTable.add( new Image(skin.getDrawable("ic_crihit_chance"), Scaling.fit) );
        statsTable.add( subTable ).expandY().fillY();

        subTable = new Table();
        subTable.defaults().height( 25 ).space(4).center().expandY();
        subTable.add( hpLabel = new Label("1900", assets.getMediumLabelStyle()) );
        hpLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( attackLabel = new Label("250", assets.getMediumLabelStyle()) );
        attackLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( critDamageLabel = new Label("200%", assets.getMediumLabelStyle()) );
        critDamageLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( critChanceLabel = new Label("8%", assets.getMediumLabelStyle()) );
        critChanceLabel.setFontScale( .6f );
        subTable.row();
        statsTable.add( subTable ).expandY().fillY();

        statsTable.add( new Image(skin.getDrawable("icon_next_lv") ) ).expand().center();
        subTable = new Table();
        subTable.defaults().height( 25 ).space(4).center().expandY();
        subTable.add( nextHpLabel = new Label("1900", assets.getMediumLabelStyle()) );
        nextHpLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( nextAttackLabel = new Label("250", assets.getMediumLabelStyle()) );
        nextAttackLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( nextCritDamageLabel = new Label("200%", assets.getMediumLabelStyle()) );
        nextCritDamageLabel.setFontScale( .6f );
        subTable.row();
        subTable.add( nextCritChanceLabel = new Label("8%", assets.getMediumLabelStyle()) );
        nextCritChanceLabel.setFontScale( .6f );
        statsTable.add( subTable ).expandY().fillY();

        add( statsTable ).expand().fill().pad(10);
        // The panel creates owner.actionButton. DragonDetailDialog.refresh uses it, so this
        // constructor must run before any refresh.
        owner.actionButton = new PriceButton();
        owner.actionButton.addListener( new SkillUpgradeListener(this) );
        add( owner.actionButton).pad( 10 ).size(200, 110);
    }

    public void playSkill() {
        // Track 1 plays skill once on top of the looping move on track 0, then move is queued to
        // loop on track 1 with a delay of 1.
        dragonActor.getState().setAnimation( 1, "skill", false );
        dragonActor.getState().addAnimation( 1, "move", true, 1 );
    }

    public void setDragon(HeroConfig dragon) {
        ServiceLocator locator = ServiceLocator.instance();
        GameProfile data = locator.getInstance( GameProfile.class );
        nameLabel.setText( BattleHelper.getLocalizedText(dragon.name) );
        // starLevel is a 1-based index into rarityColors, so it must be at least 1 and within the
        // array.
        nameLabel.setColor( DragonConfig.rarityColors[dragon.starLevel-1] );
        levelLabel.setText( BattleHelper.getFormattedText("tip_lv", dragon.levelCounter.get() ) );
        dpsLabel.setText( BattleHelper.getFormattedText("tip_dps_in_farm", BattleHelper.formatLargeNumber( dragon.getFeedCost() )) );
        HeroLevel slot = dragon.getCurrentLevel();
        // Falls back to the first level slot when the hero has no current level.
        if (slot==null)
            slot = dragon.levels.get(0);
        HeroLevel next = dragon.getNextLevel();

        // The slot's rangeDamage is the key into resConfig; the resulting resId keys both caches.
        ResInfo res = data.resConfig.get( slot.rangeDamage );
        SpineCache spineCache = locator.getInstance( SpineCache.class );
        AnimationStateHolder holder = skeletons.get( res.resId );
        if (holder == null) {
            AnimationStateData template = spineCache.getActor( res.skeleton );
            holder = new AnimationStateHolder( template );
            skeletons.put( res.resId, holder );
        }

        dragonActor.setState( holder );
        Skeleton model = animationStates.get( res.resId );
        if (model == null) {
            model = new Skeleton( holder.getData().getSkeletonData() );
            animationStates.put( res.resId, model);
            // Hides slots only when this Skeleton is first built; later calls reuse the cached
            // model in that state.
            if (dragon.monsterId == 12) {
                BattleHelper.setSlotVisibility( model, false );
            }
        }
        // Set on every call because the cached Skeleton is shared by every hero with the same
        // resId; slot levels above 120 flip it.
        BattleHelper.setExclusiveVisibility( model, slot.level > 120 );
        dragonActor.setModel( model );


        // hpLabel shows computeEvolveCost and attackLabel shows computeUpgradeCost; the next-level
        // rows below show differences from these same values.
        long hp = dragon.computeEvolveCost();
        long attack = dragon.computeUpgradeCost();

        dragonActor.getState().setAnimation( 0, "move", true );
        hpLabel.setText( BattleHelper.formatLargeNumber(hp) );
        attackLabel.setText( BattleHelper.formatLargeNumber( attack ));
        // Fractions print as truncated percents: a critDamage of 1.5 becomes 150%.
        critDamageLabel.setText( String.format("%d%%", (int) (slot.critDamage*100)) );
        critChanceLabel.setText( String.format("%d%%", (int) (dragon.getAttackPower()*100)) );
        SnapshotArray<Actor> children = starBar.getChildren();
        for (int i=0, size = children.size; i<size; i++) {
            Actor child = children.get( i );
            child.setVisible( i < dragon.starLevel );
        }

        // The icon follows the same inForeignLand switch that DragonDetailDialog.refresh uses to
        // choose coins or money.
        owner.actionButton.setCoinIcon( owner.skin.getDrawable( data.player.inForeignLand ? "scoin" : "coin" ) );
        if (next != null) {
            ArtifactStats artifacts = locator.getInstance( ArtifactStats.class );
            // This plain discounted price is overwritten by the formatted price that refresh sets
            // afterward.
            long price = (long) (slot.lockUntil * (1f - artifacts.petLevelupMoneyDecrease));
            owner.actionButton.setPrice( String.valueOf(price));

            long bloodCost = dragon.computeSkillCost();
            long attackDamage = dragon.getDamage();
            // Each delta subtracts the current value from the next one: next critDamage 2.0
            // against 1.5 gives +50%.
            nextHpLabel.setText( "+" + BattleHelper.formatLargeNumber(bloodCost-hp) );
            nextAttackLabel.setText( "+" + BattleHelper.formatLargeNumber(attackDamage - attack) );
            nextCritDamageLabel.setText( "+" + String.format("%d%%", (int) ((next.critDamage - slot.critDamage)*100)) );
            nextCritChanceLabel.setText( "+" + String.format("%d%%", (int) ((next.critChance - slot.critChance)*100)) );
        } else {
            // At max level, the price and every delta label show the localized max text.
            String maxText = BattleHelper.getLocalizedText("text_max");
            owner.actionButton.setPrice( maxText );
            nextHpLabel.setText( maxText );
            nextAttackLabel.setText( maxText );
            nextCritDamageLabel.setText( maxText );
            nextCritChanceLabel.setText( maxText );

        }

    }
}
