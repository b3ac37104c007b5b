/*
 * Builds and keeps current the in-battle heads-up panel: a left column with the hero's avatar,
 * level, coin and diamond counters, an HP bar and a hero upgrade badge, and a right row of three
 * pet slots. The constructor lays out every widget once through buildUi, which ends by applying
 * the profile's historyCollapsed flag as the fight mode. After that, act calls updateSlots and
 * updateCurrency about every 0.4 seconds, reading health, level and cost data from entity mappers
 * and injected services. refreshIcons reassigns the drawables that depend on currency mode and
 * slot occupancy, then runs the same two refreshes. Taps on the avatar and the upgrade badge go to
 * one shared BattleHudClickListener, which reads this panel's fields directly.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Widget references are package-private fields so the click listener in the same package can
 * compare event actors against them and call back into the refresh methods.
 */
public class BattleHud extends Table {
    /**
     * Outer HUD passed in by the creator; the click listener walks from it to the app's dialog
     * manager and speech bubble.
     */
    com.c.a.a.ui.BattleHud screen;

    /**
     * Builds the whole widget tree at once, so every widget field is assigned when construction
     * returns; the fields get their values inside buildUi, not from initializers.
     */
    public BattleHud(com.c.a.a.ui.BattleHud screen) {
        this.screen = screen;
        buildUi();
    }

    Label levelLabel;
    Label coinLabel;
    Label diamondLabel;
    Label hpLabel;

    Image coinIcon;
    Image diamondIcon;

    AvatarPanel characterSlot;
    LevelUpBadge upgradeButton;
    com.privodex.game.widget.ScaleButton battleButton;
    HeroSlot dragonSlot1;
    HeroSlot dragonSlot2;
    HeroSlot dragonSlot3;

    ProgressBar hpBar;

    Table statsTable;
    TipPanel fightPanel;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildUi attaches it; the one instance serves both the avatar and the upgrade badge and tells
     * them apart by listener actor.
     */
    ClickListener clickListener = new BattleHudClickListener(this);

    private void buildUi() {
        // The asset loader is fetched through the service locator; its skin supplies every
        // drawable name used below.
        com.c.a.a.assets.AssetLoader assetLoader = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        Table leftTable = new Table();
        // The avatar sits in a fixed 80-unit square cell, and its selection starts cleared.
        leftTable.add(characterSlot = new AvatarPanel(this)).size(80.0f);
        characterSlot.addListener(clickListener);
        characterSlot.setSelected(false);

        statsTable = new Table();
        // The level label uses the medium style when the language id is 3 and the system style
        // otherwise; it spans both stat columns.
        statsTable.add(levelLabel = new Label("Lv.10", com.c.a.a.effect.BattleHelper.getLanguageId() == 3 ? assetLoader.getMediumLabelStyle() : assetLoader.getSysLabelStyle())).colspan(2)
                .left().expandX().padLeft(5.0f);
        levelLabel.setFontScale(0.7f);
        statsTable.row();
        // The coin and diamond rows each pair a 20-unit icon with a 60-unit-wide label;
        // refreshIcons later swaps both icons between the home and foreign-land drawables.
        statsTable.add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(20.0f).padLeft(5.0f);
        statsTable.add(coinLabel = new Label("10000", assetLoader.getSysLabelStyle())).expandX().left().padLeft(10.0f)
                .width(60.0f);
        coinLabel.setFontScale(0.7f);
        statsTable.row();
        statsTable.add(diamondIcon = new Image(skin.getDrawable("diamond"), Scaling.fit)).size(20.0f)
                .padLeft(5.0f);
        statsTable.add(diamondLabel = new Label("10000", assetLoader.getMediumLabelStyle())).expandX().left().padLeft(10.0f)
                .width(60.0f);
        diamondLabel.setFontScale(0.7f);

        // Created here but added to the layout further down, after the HP bar row, so it lands in
        // the second column beside the battle button.
        upgradeButton = new LevelUpBadge(this);
        upgradeButton.addListener(clickListener);

        fightPanel = new TipPanel();

        // fightPanel and statsTable share one Stack cell and so overlap; setFightMode keeps
        // exactly one of them visible.
        Stack stack = new Stack();
        stack.add(fightPanel);
        stack.add(statsTable);

        leftTable.add(stack).expandX().left().padLeft(4.0f);
        leftTable.row();
        // The HP bar spans both columns at 200 units wide; its value is a percentage that
        // updateSlots recomputes on each tick.
        hpBar = com.c.a.a.effect.BattleHelper.createProgressBar("hpbg", "hpbg_player");
        hpBar.setValue(80.0f);
        leftTable.add(hpBar).colspan(2).width(200.0f).padTop(5.0f);
        leftTable.row();

        final com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);

        // The battle button takes the first column and the upgrade badge the second, stretched
        // across the rest of the row at 65 units high.
        leftTable.add(battleButton = new BackKeyButton(this, skin.getDrawable("ic_battle_stat")));

        leftTable.add(upgradeButton).height(65.0f).expandX().fillX().padRight(10.0f);
        leftTable.row();
        // The toggle listener receives this panel and the profile.
        battleButton.addListener(new ToggleSettingListener(this, profile));
        // This empty cell spans both columns and takes the leftover height, which pushes the rows
        // above it to the top.
        leftTable.add().colspan(2).expandY();

        Table rightTable = new Table();
        // Every slot cell gets 5 units of right padding and expands to share the row width.
        rightTable.defaults().pad(0.0f, 0.0f, 0.0f, 5.0f).expandX().fillX();
        // Slot numbers 1 to 3 line up with the lanes getSelectedLane scans and with the fontO,
        // fontP and fontQ entities that updateSlots reads for each slot in turn.
        rightTable.add(dragonSlot1 = new HeroSlot(this, 1));
        dragonSlot1.setAvatarImage(skin.getDrawable("avatar_dragon_red"));
        rightTable.add(dragonSlot2 = new HeroSlot(this, 2));
        dragonSlot2.setAvatarImage(skin.getDrawable("avatar_dragon_thunder"));
        rightTable.add(dragonSlot3 = new HeroSlot(this, 3));
        dragonSlot3.setAvatarImage(skin.getDrawable("avatar_dragon_water"));

        this.add(leftTable).expandX().fillX().padLeft(15.0f);
        this.add(rightTable).expandX().fillX();

        // hpLabel is added as a free actor at a fixed position rather than as a table cell, so the
        // table layout never moves it.
        hpLabel = new Label("HP: 185521", new Label.LabelStyle(assetLoader.getSysSmallFont(), Color.WHITE));
        hpLabel.setAlignment(Align.left);
        hpLabel.setPosition(25.0f, 70.0f);
        this.addActor(hpLabel);

        // Must stay last: setFightMode touches statsTable, fightPanel, all three slots and
        // battleButton, and each of them is only assigned above.
        setFightMode(profile.player.historyCollapsed);
    }

    /**
     * Swaps the drawables that depend on the currency mode and on which entity fills each slot,
     * then refreshes the numbers; the coin icon becomes scoin in foreign land.
     */
    public void refreshIcons() {
        Skin skin = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.AssetLoader.class).getSkin();
        com.c.a.a.battle.BattleState gdmManager = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.BattleState.class);

        com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);
        com.game.data.ResInfoTable resTable = profile.resConfig;

        coinIcon.setDrawable(skin.getDrawable(profile.player.inForeignLand ? "scoin" : "coin"));

        // Each slot's action visual shows only while the mission type equals 102.
        dragonSlot1.setActionShown(gdmManager.missionData.type == 102);
        dragonSlot2.setActionShown(gdmManager.missionData.type == 102);
        dragonSlot3.setActionShown(gdmManager.missionData.type == 102);

        // A live fontO entity supplies slot 1's look: its level data's rangeDamage keys the
        // resource table for the avatar, and its primaryDamage keys the pet whose star level sets
        // the frame.
        if (com.c.a.a.assets.GameState.fontO != null && com.c.a.a.assets.GameState.fontO.isActive()) {
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontO);
            dragonSlot1.setAvatarImage(skin.getDrawable(resTable.get(ec.monsterAction.rangeDamage).avatar));

            com.game.data.HeroConfig pet = profile.pets.get(ec.monsterAction.primaryDamage);
            dragonSlot1.setAvatarFrame(pet.starLevel);
        } else {
            // With no live pet, the slot matching emptySlot shows the swordman avatar for the
            // current swordman level with frame 5; any other empty slot goes to state 2 with the
            // flag true.
            if (gdmManager.emptySlot == 1) {
                dragonSlot1.setAvatarImage(skin.getDrawable(resTable.get(profile.getSwordmanConfig().findById(profile.player.swordman.getLevel()).rid).avatar));
                dragonSlot1.setAvatarFrame(5);
            } else {
                dragonSlot1.setState(2, true);
            }
        }

        // Slot 2 follows the same rules, driven by fontP.
        if (com.c.a.a.assets.GameState.fontP != null && com.c.a.a.assets.GameState.fontP.isActive()) {
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontP);
            dragonSlot2.setAvatarImage(skin.getDrawable(resTable.get(ec.monsterAction.rangeDamage).avatar));

            com.game.data.HeroConfig pet = profile.pets.get(ec.monsterAction.primaryDamage);
            dragonSlot2.setAvatarFrame(pet.starLevel);
        } else {
            if (gdmManager.emptySlot == 2) {
                dragonSlot2.setAvatarImage(skin.getDrawable(resTable.get(profile.getSwordmanConfig().findById(profile.player.swordman.getLevel()).rid).avatar));
                dragonSlot2.setAvatarFrame(5);
            } else {
                dragonSlot2.setState(2, true);
            }
        }

        // Slot 3 follows the same rules, driven by fontQ.
        if (com.c.a.a.assets.GameState.fontQ != null && com.c.a.a.assets.GameState.fontQ.isActive()) {
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontQ);
            dragonSlot3.setAvatarImage(skin.getDrawable(resTable.get(ec.monsterAction.rangeDamage).avatar));

            com.game.data.HeroConfig pet = profile.pets.get(ec.monsterAction.primaryDamage);
            dragonSlot3.setAvatarFrame(pet.starLevel);
        } else {
            if (gdmManager.emptySlot == 3) {
                dragonSlot3.setAvatarImage(skin.getDrawable(resTable.get(profile.getSwordmanConfig().findById(profile.player.swordman.getLevel()).rid).avatar));
                dragonSlot3.setAvatarFrame(5);
            } else {
                dragonSlot3.setState(2, true);
            }
        }

        com.c.a.a.battle.BattleState battleState = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.BattleState.class);
        // A nonzero battle mode picks the avatar from profile.dresses; mode 0 falls back to the
        // hero config, looked up by swordman level in foreign land and by hero level at home.
        if (profile.player.inForeignLand) {
            if (battleState.mode != 0) {
                com.game.data.GemInfo dressTable = profile.dresses.get(battleState.mode);
                com.game.data.ResInfo resourceConfig = profile.resConfig.get(dressTable.resId);
                characterSlot.setAvatar(skin.getDrawable(resourceConfig.avatar));
            } else {
                com.game.data.PetLevel heroConfig = profile.heroConfig.get(profile.player.swordman.getLevel());
                com.game.data.ResInfo resourceConfig = profile.resConfig.get(heroConfig.resId);
                characterSlot.setAvatar(skin.getDrawable(resourceConfig.avatar));
            }

            // Foreign land uses scoin15 and diamond_pink, home uses coin15 and diamond, matching
            // the balances updateCurrency shows in each mode.
            upgradeButton.setIcon(skin.getDrawable("scoin15"));
            diamondIcon.setDrawable(skin.getDrawable("diamond_pink"));
        } else {
            if (battleState.mode != 0) {
                com.game.data.GemInfo avatarConfig = profile.dresses.get(battleState.mode);
                com.game.data.ResInfo resourceConfig = profile.resConfig.get(avatarConfig.resId);
                characterSlot.setAvatar(skin.getDrawable(resourceConfig.avatar));
            } else {
                com.game.data.PetLevel heroConfig = profile.heroConfig.get(profile.player.getHeroLevel());
                com.game.data.ResInfo resourceConfig = profile.resConfig.get(heroConfig.resId);
                characterSlot.setAvatar(skin.getDrawable(resourceConfig.avatar));
            }

            upgradeButton.setIcon(skin.getDrawable("coin15"));
            diamondIcon.setDrawable(skin.getDrawable("diamond"));
        }

        // The numbers refresh at once instead of waiting for the next 0.4-second tick in act.
        updateCurrency();
        updateSlots();
    }

    /**
     * A true mode shows fightPanel and the per-slot stats and hides statsTable; false does the
     * reverse. The battle button's up drawable becomes ic_battle_stat when mode is true and
     * ic_battle_fight when false.
     */
    public void setFightMode(boolean mode) {
        Skin skin = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.AssetLoader.class).getSkin();

        statsTable.setVisible(!mode);
        fightPanel.setVisible(mode);
        dragonSlot1.setStatsShown(mode);
        dragonSlot2.setStatsShown(mode);
        dragonSlot3.setStatsShown(mode);
        battleButton.getStyle().up = skin.getDrawable(mode ? "ic_battle_stat" : "ic_battle_fight");
    }

    /** Bounces the hero's avatar once, together with the player icon of the wave bar. */
    public void pulse() {
        // Transform must be on and the origin centered for the scale actions to show and to grow
        // from the middle instead of the bottom-left corner.
        characterSlot.setTransform(true);
        characterSlot.setOrigin(Align.center);
        // Dropping pending actions first makes a repeated pulse restart from the current scale
        // instead of queuing a second sequence.
        characterSlot.clearActions();
        // Scales up to 1.3 over 0.2 s and back to 1 over 0.2 s, 0.4 s in total, with pow5Out
        // easing on both halves.
        characterSlot.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.3f, 1.3f, 0.2f, com.badlogic.gdx.math.Interpolation.pow5Out),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, 0.2f, com.badlogic.gdx.math.Interpolation.pow5Out)));
    }

    /**
     * Seconds since the last periodic refresh; it is reset to zero rather than reduced by 0.4, so
     * any overshoot is dropped.
     */
    float refreshTimer;

    @Override
    public void act(float delta) {
        super.act(delta);

        // Refresh the slot info every 0.4 seconds
        refreshTimer += delta;
        // With 0.25-second frames the timer reads 0.25, then 0.5, which passes the strict 0.4
        // check, refreshes and resets to zero.
        if (refreshTimer > 0.4f) {
            refreshTimer = 0.0f;
            updateSlots();
            // the coins and diamonds follow the pickups, as home's counters do
            updateCurrency();
        }
    }

    /**
     * Foreign land shows coins and pink diamonds, home shows money and diamonds; coins go through
     * formatNumber while diamonds print as a plain integer with %d.
     */
    public void updateCurrency() {
        com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);

        long coins = profile.player.inForeignLand ? profile.player.getCoins() : profile.player.getMoney();
        coinLabel.setText(com.c.a.a.effect.BattleHelper.formatNumber(coins));
        diamondLabel.setText(String.format("%d", profile.player.inForeignLand ? profile.player.getPinkDiamond() : profile.player.getDiamond()));
    }

    /**
     * Bounds of slot 2's level-up badge as computed by UiUtils.getBounds.
     */
    public Rectangle getDragonSlot2Bounds() {
        return com.privodex.game.security.UiUtils.getBounds(dragonSlot2.levelUpBadge);
    }

    /** The first lane (1 to 3) with a live dragon in its slot, or -1 when no lane has one. */
    public int getSelectedLane() {
        // Lanes are checked in ascending order, so with lane 1 empty and lanes 2 and 3 both live
        // the result is 2; a pet entity that exists but is inactive is skipped.
        for (int lane = 1; lane <= 3; lane++) {
            com.artemis.Entity dragon = com.c.a.a.effect.BattleHelper.findPet(lane);
            if (dragon != null && dragon.isActive()) {
                return lane;
            }
        }
        return -1;
    }

    /**
     * Returns the same badge actor whose bounds getDragonSlot2Bounds reports.
     */
    public Actor getDragonSlot2Actor() {
        return dragonSlot2.levelUpBadge;
    }

    public Actor getUpgradeActor() {
        return upgradeButton;
    }

    /**
     * Bounds of the hero upgrade badge, through the same UiUtils helper used for slot 2.
     */
    public Rectangle getUpgradeBounds() {
        return com.privodex.game.security.UiUtils.getBounds(upgradeButton);
    }

    /**
     * Looks up five services on each call, which act makes every 0.4 s. money is the home balance,
     * gems holds the foreign-land coins, and premium is true in foreign land.
     */
    public void updateSlots() {
        com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);
        com.c.a.a.battle.ArtifactStats artifactStats = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.ArtifactStats.class);
        com.c.a.a.battle.BattleState battleState = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.BattleState.class);
        com.c.a.a.battle.HeroStats heroStats = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.HeroStats.class);
        Skin skin = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.AssetLoader.class).getSkin();

        long money = profile.player.getMoney();
        long gems = profile.player.getCoins();
        boolean premium = profile.player.inForeignLand;

        // For a live pet, the HP percent comes from its Health component, the level text from the
        // actor's layer, and the next level from HeroStats at the pet's level counter plus one; a
        // null next level is handled as max level below.
        if (com.c.a.a.assets.GameState.fontO != null && com.c.a.a.assets.GameState.fontO.isActive()) {
            com.privodex.game.component.Health health = com.c.a.a.assets.ResourceRegistry.healthMapper.get(com.c.a.a.assets.GameState.fontO);
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontO);
            com.game.data.HeroLevel data = ec.monsterAction;

            com.game.data.HeroConfig pet = profile.pets.get(data.primaryDamage);
            com.game.data.HeroLevel nextData = heroStats.getSlot(pet.monsterId, pet.levelCounter.get() + 1);

            // The home cost takes the artifact discount: lockUntil 1000 with
            // petLevelupMoneyDecrease 0.2 gives 800, truncated to long; foreign land pays
            // lockUntil unchanged.
            long cost = !premium ? (long) (data.lockUntil * (1.0f - artifactStats.petLevelupMoneyDecrease)) : data.lockUntil;

            dragonSlot1.setHpProgress((health.current / health.max) * 100.0f);
            dragonSlot1.setLevelText(ec.layer);
            // The slot carries the level data as its user object while a pet is live; empty slots
            // set it back to null.
            dragonSlot1.setUserObject(data);
            dragonSlot1.setState(0, false);
            // The SP bar shows the battle state's percentage for the actor's actionId.
            dragonSlot1.setSpProgress(battleState.percentOf(ec.actionId));
            dragonSlot1.levelUpBadge.setCost(com.c.a.a.effect.BattleHelper.formatNumber(cost));

            // The badge is disabled when the next level's rangeDamage differs from the current
            // one.
            dragonSlot1.levelUpBadge.setDisabled(nextData != null && (nextData.rangeDamage != data.rangeDamage));

            // The active flag is set when the balance for the current mode is below the cost or no
            // next level exists; at home, money 500 against a cost of 800 sets it.
            dragonSlot1.levelUpBadge.setActive((!premium ? money : gems) < cost || (nextData == null));
            dragonSlot1.levelUpBadge.setIcon(skin.getDrawable(premium ? "scoin15" : "coin15"));
            // The stats panel is reset on each refresh before the badge text is rewritten.
            dragonSlot1.statsPanel.reset();

            if (nextData != null) {
                // The bonus shown is getIncomePerTick minus getFeedCost on the pet config,
                // formatted into tip_dps_added.
                long curDps = pet.getFeedCost();
                long nextDps = pet.getIncomePerTick();
                dragonSlot1.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{com.c.a.a.effect.BattleHelper.formatNumber(nextDps - curDps)}));

                // The purple background marks a next level with a nonzero skillId, and applies
                // only while the badge is neither active nor disabled.
                if (nextData.skillId != 0) {
                    if (!dragonSlot1.levelUpBadge.isActive() && !dragonSlot1.levelUpBadge.isDisabled()) {
                        dragonSlot1.levelUpBadge.showPurpleBackground();
                    }
                }
            } else {
                // At max level the cost reads Max! and the bonus is 0.
                dragonSlot1.levelUpBadge.setCost("Max!");
                dragonSlot1.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{0}));
            }
        } else {
            // With no live pet, the slot matching emptySlot mirrors the tg_swordman entity's HP,
            // layer and HpRatioBuff ratio, or shows 0 HP when that entity is missing or inactive.
            if (battleState.emptySlot == 1) {
                com.artemis.Entity target = com.c.a.a.assets.ResourceRegistry.tagManager.getEntity("tg_swordman");
                if (target != null && target.isActive()) {
                    com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(target);
                    com.privodex.game.component.Health healthConfig = com.c.a.a.assets.ResourceRegistry.healthMapper.get(target);
                    dragonSlot1.setHpProgress((healthConfig.current / healthConfig.max) * 100.0f);
                    dragonSlot1.setLevelText(ec.layer);
                    dragonSlot1.setState(2, false);

                    // The SP bar keeps its previous value when the swordman carries no
                    // HpRatioBuff.
                    com.c.a.a.buff.HpRatioBuff buff = (com.c.a.a.buff.HpRatioBuff) com.c.a.a.effect.BattleHelper.getComponent(target, com.c.a.a.buff.HpRatioBuff.typeId);
                    if (buff != null) {
                        dragonSlot1.setSpProgress(buff.ratio);
                    }
                } else {
                    dragonSlot1.setHpProgress(0.0f);
                }
            } else {
                // A nonzero slot1 value while the battle is not completed puts the slot in state 1
                // with an inactive badge on the yellow background; any other case gives state 2.
                if (battleState.slot1 != 0 && !battleState.completed) {
                    dragonSlot1.levelUpBadge.setActive(false);
                    dragonSlot1.levelUpBadge.showYellowBackground();
                    dragonSlot1.setState(1, false);
                } else {
                    dragonSlot1.setState(2, false);
                }
            }

            dragonSlot1.setUserObject(null);
        }

        // Slot 2 repeats slot 1's rules with fontP and battleState.slot2.
        if (com.c.a.a.assets.GameState.fontP != null && com.c.a.a.assets.GameState.fontP.isActive()) {
            com.privodex.game.component.Health health = com.c.a.a.assets.ResourceRegistry.healthMapper.get(com.c.a.a.assets.GameState.fontP);
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontP);
            com.game.data.HeroLevel data = ec.monsterAction;

            com.game.data.HeroConfig pet = profile.pets.get(data.primaryDamage);
            com.game.data.HeroLevel nextData = heroStats.getSlot(pet.monsterId, pet.levelCounter.get() + 1);

            long cost = !premium ? (long) (data.lockUntil * (1.0f - artifactStats.petLevelupMoneyDecrease)) : data.lockUntil;

            dragonSlot2.setHpProgress((health.current / health.max) * 100.0f);
            dragonSlot2.setLevelText(ec.layer);
            dragonSlot2.setUserObject(data);
            dragonSlot2.setState(0, false);
            dragonSlot2.setSpProgress(battleState.percentOf(ec.actionId));
            dragonSlot2.levelUpBadge.setCost(com.c.a.a.effect.BattleHelper.formatNumber(cost));

            dragonSlot2.levelUpBadge.setDisabled(nextData != null && (nextData.rangeDamage != data.rangeDamage));

            dragonSlot2.levelUpBadge.setActive((!premium ? money : gems) < cost || (nextData == null));
            dragonSlot2.levelUpBadge.setIcon(skin.getDrawable(!premium ? "coin15" : "scoin15"));
            dragonSlot2.statsPanel.reset();

            if (nextData != null) {
                long curDps = pet.getFeedCost();
                long nextDps = pet.getIncomePerTick();
                dragonSlot2.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{com.c.a.a.effect.BattleHelper.formatNumber(nextDps - curDps)}));

                if (nextData.skillId != 0) {
                    if (!dragonSlot2.levelUpBadge.isActive() && !dragonSlot2.levelUpBadge.isDisabled()) {
                        dragonSlot2.levelUpBadge.showPurpleBackground();
                    }
                }
            } else {
                dragonSlot2.levelUpBadge.setCost("Max!");
                dragonSlot2.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{0}));
            }
        } else {
            if (battleState.emptySlot == 2) {
                com.artemis.Entity target = com.c.a.a.assets.ResourceRegistry.tagManager.getEntity("tg_swordman");
                if (target != null && target.isActive()) {
                    com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(target);
                    com.privodex.game.component.Health healthConfig = com.c.a.a.assets.ResourceRegistry.healthMapper.get(target);
                    dragonSlot2.setHpProgress((healthConfig.current / healthConfig.max) * 100.0f);
                    dragonSlot2.setLevelText(ec.layer);
                    dragonSlot2.setState(2, false);

                    com.c.a.a.buff.HpRatioBuff buff = (com.c.a.a.buff.HpRatioBuff) com.c.a.a.effect.BattleHelper.getComponent(target, com.c.a.a.buff.HpRatioBuff.typeId);
                    if (buff != null) {
                        dragonSlot2.setSpProgress(buff.ratio);
                    }
                } else {
                    dragonSlot2.setHpProgress(0.0f);
                }
            } else {
                if (battleState.slot2 != 0 && !battleState.completed) {
                    dragonSlot2.levelUpBadge.setActive(false);
                    dragonSlot2.levelUpBadge.showYellowBackground();
                    dragonSlot2.setState(1, false);
                } else {
                    dragonSlot2.setState(2, false);
                }
            }

            dragonSlot2.setUserObject(null);
        }
        // Slot 3 repeats them with fontQ and battleState.slot3.
        if (com.c.a.a.assets.GameState.fontQ != null && com.c.a.a.assets.GameState.fontQ.isActive()) {
            com.privodex.game.component.Health health = com.c.a.a.assets.ResourceRegistry.healthMapper.get(com.c.a.a.assets.GameState.fontQ);
            com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(com.c.a.a.assets.GameState.fontQ);
            com.game.data.HeroLevel data = ec.monsterAction;

            com.game.data.HeroConfig pet = profile.pets.get(data.primaryDamage);
            com.game.data.HeroLevel nextData = heroStats.getSlot(pet.monsterId, pet.levelCounter.get() + 1);

            long cost = !premium ? (long) (data.lockUntil * (1.0f - artifactStats.petLevelupMoneyDecrease)) : data.lockUntil;

            dragonSlot3.setHpProgress((health.current / health.max) * 100.0f);
            dragonSlot3.setLevelText(ec.layer);
            dragonSlot3.setUserObject(data);
            dragonSlot3.setState(0, false);
            dragonSlot3.setSpProgress(battleState.percentOf(ec.actionId));
            dragonSlot3.levelUpBadge.setCost(com.c.a.a.effect.BattleHelper.formatNumber(cost));

            dragonSlot3.levelUpBadge.setDisabled(nextData != null && (nextData.rangeDamage != data.rangeDamage));

            dragonSlot3.levelUpBadge.setActive((!premium ? money : gems) < cost || (nextData == null));
            dragonSlot3.levelUpBadge.setIcon(skin.getDrawable(!premium ? "coin15" : "scoin15"));
            dragonSlot3.statsPanel.reset();

            if (nextData != null) {
                long curDps = pet.getFeedCost();
                long nextDps = pet.getIncomePerTick();
                dragonSlot3.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{com.c.a.a.effect.BattleHelper.formatNumber(nextDps -
                        curDps)}));

                if (nextData.skillId != 0) {
                    if (!dragonSlot3.levelUpBadge.isActive() && !dragonSlot3.levelUpBadge.isDisabled()) {
                        dragonSlot3.levelUpBadge.showPurpleBackground();
                    }
                }
            } else {
                dragonSlot3.levelUpBadge.setCost("Max!");
                dragonSlot3.levelUpBadge.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dps_added", new Object[]{0}));
            }
        } else {
            if (battleState.emptySlot == 3) {
                com.artemis.Entity target = com.c.a.a.assets.ResourceRegistry.tagManager.getEntity("tg_swordman");
                if (target != null && target.isActive()) {
                    com.game.defense.core.component.ActorComponent ec = com.c.a.a.assets.ResourceRegistry.actorMapper.get(target);
                    com.privodex.game.component.Health healthConfig = com.c.a.a.assets.ResourceRegistry.healthMapper.get(target);
                    dragonSlot3.setHpProgress((healthConfig.current / healthConfig.max) * 100.0f);
                    dragonSlot3.setLevelText(ec.layer);
                    dragonSlot3.setState(2, false);

                    com.c.a.a.buff.HpRatioBuff buff = (com.c.a.a.buff.HpRatioBuff) com.c.a.a.effect.BattleHelper.getComponent(target, com.c.a.a.buff.HpRatioBuff.typeId);
                    if (buff != null) {
                        dragonSlot3.setSpProgress(buff.ratio);
                    }
                } else {
                    dragonSlot3.setHpProgress(0.0f);
                }
            } else {
                if (battleState.slot3 != 0 && !battleState.completed) {
                    dragonSlot3.levelUpBadge.setActive(false);
                    dragonSlot3.levelUpBadge.showYellowBackground();
                    dragonSlot3.setState(1, false);
                } else {
                    dragonSlot3.setState(2, false);
                }
            }

            dragonSlot3.setUserObject(null);
        }

        // A live fontE entity drives the HP bar as a percentage, for example 370 of 500 gives 74,
        // and the label shows current HP truncated to a whole number.
        if (com.c.a.a.assets.GameState.fontE != null && com.c.a.a.assets.GameState.fontE.isActive()) {
            com.privodex.game.component.Health ec = com.c.a.a.assets.ResourceRegistry.healthMapper.get(com.c.a.a.assets.GameState.fontE);
            hpBar.setValue((ec.current * 100.0f) / ec.max);
            hpLabel.setText(com.c.a.a.effect.BattleHelper.getText("text_hp") + ": " + (long) ec.current);
            // fightPanel refreshes on the same tick even while it is hidden.
            fightPanel.refresh();

            com.game.defense.core.component.ActorState ac = com.c.a.a.assets.ResourceRegistry.actorStateMapper.get(com.c.a.a.assets.GameState.fontE);
            levelLabel.setText(com.c.a.a.effect.BattleHelper.formatText("tip_lv", new Object[]{ac.levelData.level}));

            // Foreign land levels through HeroStats rewards and pays levelupExp from the coins
            // balance; home levels through stages and pays discounted money.
            if (profile.player.inForeignLand) {
                com.game.data.HeroLevelInfo curData = heroStats.getCurrentReward();
                // The next reward is looked up at the current level plus one; null is handled as
                // max level.
                com.game.data.HeroLevelInfo nextData = heroStats.getReward(curData.level + 1);
                long cost = curData.levelupExp;

                if (nextData != null) {
                    // The badge is disabled when the next reward's rid differs from the current
                    // one.
                    upgradeButton.setDisabled(nextData.rid != curData.rid);

                    com.game.battle.BattleState multiplierTable = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.game.battle.BattleState.class);
                    // Both damages use the same atkBonus, so damage 100 to 120 with atkBonus 0.5
                    // shows a gain of 30 (150 to 180).
                    long curDmg = (long) (curData.damage * (1.0f + multiplierTable.atkBonus));
                    long nextDmg = (long) (nextData.damage * (multiplierTable.atkBonus + 1.0f));

                    upgradeButton.setCost(com.c.a.a.effect.BattleHelper.formatNumber(cost));
                    // The active flag is set when coins fall short of levelupExp; the click
                    // listener levels up only while the flag is clear.
                    upgradeButton.setActive(gems < cost);

                    upgradeButton.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dmg_added", new Object[]{com.c.a.a.effect.BattleHelper.formatNumber(nextDmg -
                            curDmg)}));

                    // The purple background marks a next reward with nonzero jade, and applies
                    // only while the badge is neither active nor disabled.
                    if (nextData.jade != 0) {
                        if (!upgradeButton.active && !upgradeButton.disabled) {
                            upgradeButton.showPurpleBackground();
                        }
                    }
                } else {
                    // At max level the badge is enabled but active, so taps are ignored, and the
                    // cost shows the localized text_max.
                    upgradeButton.setDisabled(false);
                    upgradeButton.setActive(true);
                    upgradeButton.setCost(com.c.a.a.effect.BattleHelper.getText("text_max"));
                    upgradeButton.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dmg_added", new Object[]{0}));
                }
            } else {
                com.game.data.PetLevel nextData = heroStats.getStage(ac.levelData.level + 1);
                if (nextData != null) {
                    // Home cost: levelupMoney 2000 with heroLevelupMoneyDecrease 0.25 gives 1500,
                    // truncated to long.
                    long cost = (long) (ac.levelData.levelupMoney * (1.0f - artifactStats.heroLevelupMoneyDecrease));

                    // The badge is disabled when the next stage's resId differs from the current
                    // one.
                    upgradeButton.setDisabled(nextData.resId != ac.levelData.resId);

                    com.c.a.a.battle.HeroStateResolver heroState = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.HeroStateResolver.class);
                    com.c.a.a.battle.ArtifactStats buffManager = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.battle.ArtifactStats.class);
                    // The damage multiplier adds the hero state's dmgAdded and the artifact
                    // heroDmgAdded to 1; with 0.1 and 0.2, damage 100 becomes 130.
                    long curDmg = (long) (ac.levelData.damage * (1.0f + heroState.dmgAdded + buffManager.heroDmgAdded));
                    long nextDmg = (long) (nextData.damage * (1.0f + heroState.dmgAdded + buffManager.heroDmgAdded));

                    upgradeButton.setCost(com.c.a.a.effect.BattleHelper.formatNumber(cost));
                    upgradeButton.setActive(money < cost);

                    upgradeButton.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dmg_added", new Object[]{com.c.a.a.effect.BattleHelper.formatNumber(nextDmg - curDmg)}));

                    // The same purple rule applies here, keyed on the next stage's skill.
                    if (nextData.skill != 0) {
                        if (!upgradeButton.active && !upgradeButton.disabled) {
                            upgradeButton.showPurpleBackground();
                        }
                    }
                } else {
                    upgradeButton.setDisabled(false);
                    upgradeButton.setActive(true);
                    upgradeButton.setCost(com.c.a.a.effect.BattleHelper.getText("text_max"));
                    upgradeButton.setText(com.c.a.a.effect.BattleHelper.formatText("tip_dmg_added", new Object[]{0}));
                }
            }
        } else {
            // With no live hero entity the bar empties and the label shows zero HP; the level text
            // and upgrade badge keep their last values.
            hpBar.setValue(0.0f);
            hpLabel.setText(com.c.a.a.effect.BattleHelper.getText("text_hp") + ": 0");
        }
    }
}
