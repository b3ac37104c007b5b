/*
 * Builds the reincarnation screen: a title, a flying phoenix, the reincarnate button, a tips
 * panel, a rewards panel, a back button, a hidden popup and a hero figure placed outside the
 * table. refresh recomputes the reward figures from the player profile, writes them into the rows
 * and tips, stores the total and the epic-artifact reward in BattleState, and swaps the hero
 * skeleton when the hero resource changes. startReincarnation moves the phoenix and title off
 * screen and the hero to the center, then hands over to RefreshRunnable. show and hide fade the
 * whole group, using the shown and reincarnating flags to skip repeated or conflicting calls.
 */
package com.c.a.a.ui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.StarProgress;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.Modifiers;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;
import com.privodex.game.widget.TextButtonWidget;
import com.framework.core.service.ServiceLocator;

public class ReincarnationView extends WidgetGroup implements Marker {
    /**
     * Reward value written to battle.rewardEpicArtifact, indexed by how many epic artifacts the
     * player owns (0–4).
     */
    static int[] levels = new int[]{1, 2, 3, 4, 5};
    /**
     * Localized name keys of the next epic artifact, indexed the same way as levels.
     */
    static String[] artifactNames = new String[]{"epic_artifact_wand_name", "epic_artifact_hat_name", "epic_artifact_contract_name", "epic_artifact_skill_name", "epic_artifact_soul_name"};
    /**
     * One listener shared by the reincarnate button and the back button.
     */
    ClickListener clickListener = new ReincarnateClickListener(this);
    Table root;
    ReincarnationEffect popup;
    ImageWidget backButton;
    AnimatedActor heroView;
    AnimatedActor phoenixView;
    Image titleImage;
    StatRow artifactRow;
    StatRow heroPrestigeRow;
    StatRow dragonPrestigeRow;
    StatRow chapterPrestigeRow;
    StatRow baseRewardsRow;
    StatRow totalRewardsRow;
    Label tipLabel1;
    Label tipLabel2;
    Label tipLabel3;
    Label tipLabel4;
    Label tipLabel5;
    Label tipLabel6;
    TextButtonWidget reincarnateButton;
    /**
     * resId of the skeleton now in heroView; it starts at 0 while the built-in skeleton is shown,
     * so a hero with resId 0 never triggers a reload.
     */
    int currentHeroIndex;
    HudManager screen;
    /**
     * While true, show and hide skip their fade; both set it.
     */
    boolean shown;
    /**
     * Set when a reincarnation starts; blocks a second start and any hide.
     */
    boolean reincarnating;

    public ReincarnationView(HudManager screen) {
        this.screen = screen;
        this.setSize(GameConfig.width, GameConfig.height);
        this.buildUi();
    }

    // Number of golden dragon fragments granted once every epic artifact is owned
    public static int tierFor(int heroPrestige) {
        // Integer division with a floor of 1: 500 gives 3, and anything below 320 gives 1.
        return Math.max(1, heroPrestige / 160);
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin uiSkin = assets.getSkin();
        HeroStats hero = ServiceLocator.injector().getInstance(HeroStats.class);
        TextureAtlas atlasStuff = assets.getAtlas("pack/stuff.atlas");
        this.root = new Table();
        this.root.setFillParent(true);
        this.root.setBackground(uiSkin.newDrawable("color_black"));
        // The atlas region name is itself a localized string, so each language can use its own
        // title art, fitted into 382×93.
        this.root.add(this.titleImage = new Image(new TextureRegionDrawable(atlasStuff.findRegion(BattleHelper.getLocalizedText("img_rein_text"))), Scaling.fit)).padTop(10.0F).padBottom(20.0F).size(382.0F, 93.0F);
        this.root.row();
        // This empty row and the one below the phoenix both expand, sharing spare height so the
        // phoenix stays centered between title and button.
        this.root.add().expandY();
        this.root.row();
        SpineCache spineCache = ServiceLocator.injector().getInstance(SpineCache.class);
        AnimationStateData phoenixData = spineCache.getActor("phoenix");
        SkeletonData phoenixSkeleton = phoenixData.getSkeletonData();
        AnimationStateHolder animationState = new AnimationStateHolder(phoenixData);
        animationState.setAnimation(0, "fly", true);
        this.phoenixView = new AnimatedActor(assets.batches, new Skeleton(phoenixSkeleton), animationState);
        // The offset is half of the 464×284 cell the phoenix is placed in.
        this.phoenixView.setOffset(232.0F, 142.0F);
        this.root.add(this.phoenixView).size(464.0F, 284.0F).center().padBottom(20.0F);
        this.root.row();
        this.root.add().expandY();
        this.root.row();
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = UiUtils.wrap(uiSkin.newDrawable("btn_bg_golden"));
        buttonStyle.font = assets.getMediumFont();
        this.reincarnateButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_reincarnation_now"), buttonStyle);
        this.reincarnateButton.addListener(this.clickListener);
        this.root.add(this.reincarnateButton).size(260.0F, 58.0F).center();
        this.root.row();
        Table leftPanel = new Table();
        leftPanel.setBackground(UiUtils.wrap(uiSkin.newDrawable("epic_artifact_bg")));
        leftPanel.defaults().space(6.0F).left();
        Label introLabel = new Label(BattleHelper.getLocalizedText("text_reincarnation_intro"), assets.getMediumLabelStyle());
        leftPanel.add(introLabel).center().height(50.0F).padTop(5.0F).padBottom(15.0F);
        introLabel.setColor(Color.valueOf("e1b448"));
        leftPanel.row();
        leftPanel.add(this.tipLabel1 = new Label(BattleHelper.getLocalizedText("tip_reincarnation1"), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel1.setFontScale(0.7F);
        leftPanel.row();
        leftPanel.add(this.tipLabel2 = new Label(BattleHelper.getLocalizedText("tip_reincarnation2"), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel2.setFontScale(0.7F);
        leftPanel.row();
        leftPanel.add(this.tipLabel3 = new Label(BattleHelper.getLocalizedText("tip_reincarnation3"), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel3.setFontScale(0.7F);
        leftPanel.row();
        leftPanel.add(this.tipLabel4 = new Label(BattleHelper.getLocalizedText("tip_reincarnation4"), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel4.setFontScale(0.7F);
        leftPanel.row();
        int nextHpRequired = hero.getNextLevelHp();
        // Initial tip values; refresh rewrites tipLabel5 and replaces the 300 in tipLabel6 with
        // the next prestige stage requirement.
        leftPanel.add(this.tipLabel5 = new Label(BattleHelper.getFormattedText("tip_reincarnation5", new Object[]{nextHpRequired}), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel5.setFontScale(0.7F);
        leftPanel.row();
        leftPanel.add(this.tipLabel6 = new Label(BattleHelper.getFormattedText("tip_reincarnation6", new Object[]{300}), assets.getMediumLabelStyle())).padLeft(20.0F);
        this.tipLabel6.setFontScale(0.7F);
        leftPanel.row();
        leftPanel.add().expand();
        Table rightPanel = new Table();
        rightPanel.setBackground(UiUtils.wrap(uiSkin.newDrawable("epic_artifact_bg")));
        rightPanel.defaults().space(6.0F).left();
        Label rewardTitle = new Label(BattleHelper.getLocalizedText("text_reincarnation_reward"), assets.getMediumLabelStyle());
        rightPanel.add(rewardTitle).center().height(50.0F).padTop(5.0F).padBottom(15.0F);
        rewardTitle.setColor(Color.valueOf("e1b448"));
        rightPanel.row();
        Table rewardsGrid = new Table();
        rewardsGrid.defaults().expandX().fillX();
        // Rows start with placeholder text; refresh overwrites every value but baseRewardsRow's,
        // whose 1000 matches the fixed base added to the total.
        rewardsGrid.add(this.artifactRow = new StatRow(this, BattleHelper.getLocalizedText("text_epic_artifact"), BattleHelper.getLocalizedText("epic_artifact_wand_name"), Color.valueOf("c823f7"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add(this.heroPrestigeRow = new StatRow(this, BattleHelper.getLocalizedText("text_hero_prestige"), "90", Color.valueOf("20a605"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add(this.dragonPrestigeRow = new StatRow(this, BattleHelper.getLocalizedText("text_dragon_prestige"), "90", Color.valueOf("0294ae"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add(this.chapterPrestigeRow = new StatRow(this, BattleHelper.getLocalizedText("text_chapter_prestige"), "90", Color.valueOf("de4a02"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add(this.baseRewardsRow = new StatRow(this, BattleHelper.getLocalizedText("text_base_rewards"), "1000", Color.valueOf("937830"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add(new Image(uiSkin.newDrawable("line2"))).height(2.0F).padTop(3.0F).padBottom(3.0F);
        rewardsGrid.row();
        rewardsGrid.add(this.totalRewardsRow = new StatRow(this, BattleHelper.getLocalizedText("text_reincarnation_total_rewards"), "90", Color.valueOf("232222"), uiSkin.newDrawable("longzu")));
        rewardsGrid.row();
        rewardsGrid.add().expandY();
        rightPanel.add(rewardsGrid).expand().fill().right().padRight(20.0F).padLeft(140.0F);
        Table panels = new Table();
        panels.add(leftPanel).size(600.0F, 260.0F).padRight(15.0F);
        panels.add(rightPanel).size(600.0F, 260.0F).padLeft(15.0F);
        this.root.add(panels).expandX().fillX().bottom().pad(20.0F);
        this.addActor(this.root);
        this.backButton = new ImageWidget(uiSkin.getDrawable("ic_left_arrow"));
        this.backButton.pack();
        this.backButton.setPosition(20.0F, this.getHeight() - this.backButton.getHeight() - 20.0F);
        this.backButton.addListener(this.clickListener);
        this.addActor(this.backButton);
        // Added after root and the back button, so it draws above them once made visible.
        this.popup = new ReincarnationEffect(this);
        this.popup.setVisible(false);
        this.addActor(this.popup);
        this.currentHeroIndex = 0;
        // The hero figure sits outside the table at a fixed spot; refresh replaces its skeleton
        // with the player's current hero.
        AnimationStateData heroData = spineCache.getActor("hero_Alvis_gold");
        SkeletonData heroSkeleton = heroData.getSkeletonData();
        AnimationStateHolder heroState = new AnimationStateHolder(heroData);
        heroState.setAnimation(0, "idle", true);
        this.heroView = new AnimatedActor(assets.batches, new Skeleton(heroSkeleton), heroState);
        this.heroView.setOffset(49.0F, 66.0F);
        this.heroView.setPosition(680.0F, 50.0F);
        this.addActor(this.heroView);
    }

    public void startReincarnation() {
        // Ignored while a reincarnation is already running or when
        // BattleHelper.checkCurrencyConsistency fails.
        if (!this.reincarnating && BattleHelper.checkCurrencyConsistency()) {
            GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
            HeroStats hero = ServiceLocator.injector().getInstance(HeroStats.class);
            // Proceeds only when the player's hero level is at least hero.getMaxHp(); otherwise
            // nothing changes.
            if (profile.player.getHeroLevel() >= hero.getMaxHp()) {
                this.reincarnating = true;
                MusicManager music = ServiceLocator.injector().getInstance(MusicManager.class);
                music.playSound("sfx_reincarnation_start.mp3");
                // Center of a 98×133 box raised by 100: on a 1280×720 group this is x = 591, y =
                // 393.5.
                float heroTargetX = (this.getWidth() - 98.0F) / 2.0F;
                float heroTargetY = (this.getHeight() - 133.0F) / 2.0F + 100.0F;
                this.phoenixView.clearActions();
                // Phoenix and title slide 600 up over 0.5 s, off the top, and the hidden button no
                // longer receives touches, so it cannot be pressed again.
                this.phoenixView.addAction(Actions.moveBy(0.0F, 600.0F, 0.5F, Interpolation.pow2In));
                this.titleImage.clearActions();
                this.titleImage.addAction(Actions.moveBy(0.0F, 600.0F, 0.5F, Interpolation.pow2In));
                this.reincarnateButton.setVisible(false);
                this.heroView.clearActions();
                // RefreshRunnable runs only once the hero has reached the center.
                this.heroView.addAction(Actions.sequence(Actions.moveTo(heroTargetX, heroTargetY, 0.5F, Interpolation.pow2Out), Actions.run(new RefreshRunnable(this))));
            }
        }
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        HeroStats hero = ServiceLocator.injector().getInstance(HeroStats.class);
        PetLevel petLevel = profile.heroConfig.get(profile.player.getHeroLevel());
        ArtifactStats artifact = ServiceLocator.injector().getInstance(ArtifactStats.class);
        Modifiers constant = ServiceLocator.injector().getInstance(Modifiers.class);
        BattleState battle = ServiceLocator.injector().getInstance(BattleState.class);
        AssetLoader assetLoader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        // A 10% gain when the player has the prestige bonus, added alongside
        // battle.prestigeBoost.value in each formula below.
        float elvesGain = profile.player.hasPrestigeBonus() ? 0.1F : 0.0F;
        ObfuscatedInt heroPrestigeBase = new ObfuscatedInt();

        // Dragon prestige sums the debuff value of the current level of each pet that has levels.
        for (HeroConfig heroConfig : profile.pets.getAll().values()) {
            if (heroConfig.hasLevels()) {
                heroPrestigeBase.add(heroConfig.getCurrentLevel().debuff);
            }
        }

        // Every prestige figure is base × (1 + prestigeBonus) × 0.06 × (1 + elvesGain +
        // prestigeBoost), rounded; base 1000, prestigeBonus 0.5, elvesGain 0.1 and boost 0 give
        // 1000 × 1.5 × 0.06 × 1.1 = 99.
        heroPrestigeBase.set(Math.round(heroPrestigeBase.get() * (1.0F + artifact.prestigeBonus) * 0.06F * (1.0F + elvesGain + battle.prestigeBoost.value)));
        ObfuscatedInt chapterPrestigeBase = new ObfuscatedInt();

        // For each mission result with a known chapter, the star count at index i is weighted by
        // dragonBall[i], so dragonBall needs at least as many entries as stars; unknown chapters
        // are skipped.
        for (StarProgress progress : profile.player.missionResults.values()) {
            ChapterInfo chapterInfo = profile.chapters.get(progress.cid);
            if (chapterInfo != null) {
                for(int i = 0; i < progress.stars.size; ++i) {
                    chapterPrestigeBase.add(chapterInfo.dragonBall[i] * progress.stars.get(i));
                }

                // A stage value of 20 adds the chapter's allStarDb bonus on top.
                if (progress.getStage() == 20) {
                    chapterPrestigeBase.add(chapterInfo.allStarDb);
                }
            }
        }

        chapterPrestigeBase.set(Math.round(chapterPrestigeBase.get() * (1.0F + artifact.prestigeBonus) * 0.06F * (1.0F + elvesGain + battle.prestigeBoost.value)));
        // Hero prestige takes the dragonBall of the current hero level config through the same
        // formula.
        float sourceA = petLevel.dragonBall;
        int heroPrestigeIncrement = Math.round(sourceA * (1.0F + artifact.prestigeBonus) * 0.06F * (1.0F + elvesGain + battle.prestigeBoost.value));
        ObfuscatedInt heroPrestige = new ObfuscatedInt(heroPrestigeIncrement);
        // The total is the three prestige figures plus the fixed 1000 base reward.
        int totalRewards = heroPrestige.get() + heroPrestigeBase.get() + chapterPrestigeBase.get() + 1000;
        ObfuscatedInt TotalRewards = new ObfuscatedInt(totalRewards);
        this.heroPrestigeRow.setValue(String.valueOf(heroPrestige));
        this.dragonPrestigeRow.setValue(String.valueOf(heroPrestigeBase));
        this.chapterPrestigeRow.setValue(String.valueOf(chapterPrestigeBase));
        this.totalRewardsRow.setValue(String.valueOf(TotalRewards));
        this.artifactRow.setIcon(skin.getDrawable("ic_epic_artifact"));
        // The total is also stored in battle.maxStage.
        battle.maxStage.set(TotalRewards.get());
        int currentPrestige = profile.player.prestigeCount;
        // The index is clamped to the last stage: with 4 stages and prestigeCount 5 it reads
        // prestigeStages[3].
        int nextPrestigeRequirement = profile.gameConfig.prestigeStages[Math.min(currentPrestige + 1, profile.gameConfig.prestigeStages.length - 1)];
        int nextHpRequired = hero.getNextLevelHp();
        this.tipLabel5.setText(BattleHelper.getFormattedText("tip_reincarnation5", new Object[]{nextHpRequired}));
        this.tipLabel6.setText(BattleHelper.getFormattedText("tip_reincarnation6", new Object[]{nextPrestigeRequirement}));
        int size = profile.player.epicArtifacts.size;
        // With 0–4 artifacts owned the next one is offered; size picks both its name and reward
        // value, so 2 owned gives the contract name key and reward 3.
        if (size < 5) {
            this.artifactRow.setIcon(skin.getDrawable("ic_epic_artifact"));
            this.artifactRow.setValue(BattleHelper.getLocalizedText(artifactNames[size]));
            battle.rewardEpicArtifact = levels[size];
        } else {
            // With five or more owned, golden dragon fragments replace the artifact and
            // rewardEpicArtifact becomes 0.
            int tier = tierFor(TotalRewards.get());
            this.artifactRow.setIcon(skin.getDrawable("avatar_golden"));
            this.artifactRow.setValue(BattleHelper.getFormattedText("tip_golden_dragon_fragment", new Object[]{tier}));
            battle.rewardEpicArtifact = 0;
        }

        // Rebuilds the skeleton and animation state only when the hero resource changes, then
        // loops idle.
        if (petLevel.resId != this.currentHeroIndex) {
            this.currentHeroIndex = petLevel.resId;
            ResInfo heroRes = profile.resConfig.get(petLevel.resId);
            AnimationStateData mainData = ServiceLocator.injector().getInstance(SpineCache.class).getActor(heroRes.skeleton);
            this.heroView.setModel(new Skeleton(mainData.getSkeletonData()));
            this.heroView.setState(new AnimationStateHolder(mainData));
            this.heroView.getState().setAnimation(0, "idle", true);
        }

        // Outfit and equipment effects are reapplied on every refresh, even when the skeleton was
        // kept.
        BattleHelper.playSkillEffect(this.heroView.getModel(), profile.player.getOutfit(), profile.player.getEquipment());
    }

    public void show() {
        // Figures are refreshed on every call, even when the fade is skipped.
        this.refresh();
        if (!this.shown) {
            this.shown = true;
            this.reincarnating = false;
            // Puts the hero back at its resting spot and shows the button again, undoing what
            // startReincarnation moved or hid.
            this.heroView.setPosition(680.0F, 50.0F);
            this.heroView.setVisible(true);
            this.root.invalidateHierarchy();
            this.reincarnateButton.setVisible(true);
            this.clearActions();
            // Fades in from fully transparent over 0.25 s, then runs ResetFlagRunnable.
            this.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.fadeIn(0.25F), Actions.run(new ResetFlagRunnable(this))));
        }

    }

    public void hide() {
        // Skipped while shown is true or a reincarnation is running; otherwise fades out over 0.25
        // s and runs DismissRunnable.
        if (!this.shown && !this.reincarnating) {
            this.shown = true;
            this.clearActions();
            this.addAction(Actions.sequence(Actions.fadeOut(0.25F), Actions.run(new DismissRunnable(this))));
        }

    }
}
