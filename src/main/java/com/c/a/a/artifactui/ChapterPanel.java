/*
 * Builds and drives one chapter card: title, thumbnail, a 2x2 grid of mission buttons, an unlock
 * tile showing star progress, a farm tile, an optional egg and a walking farm hero. The
 * constructor resolves the chapter from the game profile and builds the actors once. After that,
 * refreshView rereads the profile (stars, eggs, farming plot) and restyles those same actors,
 * while setType swaps the chapter and its artwork. The locked flag set in refreshView both dims
 * the card in draw and makes ButtonClickListener ignore taps. act moves the farm hero each frame
 * with the speed and direction refreshView leaves behind, and applyReward pays out hatched eggs
 * for HatchCallback.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.battle.PetRecord;
import com.c.a.a.battle.StarProgress;
import com.game.data.ChapterInfo;
import com.game.data.DragonEggLevel;
import com.game.data.ForgeLevel;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ItemInfo;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.data.AnimationDef;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ImageWidget;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

public class ChapterPanel extends Table {
    Sprite lockSprite;
    /**
     * True when the chapter has no star progress; read by draw for the mask and lock and by
     * ButtonClickListener to ignore taps.
     */
    boolean locked;
    NinePatch maskPatch;
    ClickListener buttonListener;
    SelectableTile farmButton;
    PriceTile unlockButton;
    Image backgroundImage;
    Image backgroundIcon;
    Label titleLabel;
    ActorGrid slotGrid;
    ClickListener slotListener;
    Image typeIcon;
    AnimatedActor farmActor;
    /**
     * Hero position as an offset from the thumbnail's x, advanced in act; refreshView pins it at
     * 190 when farming finishes.
     */
    float farmX;
    /**
     * 1 walks right, -1 walks left; act flips the skeleton to match.
     */
    int direction;
    /**
     * Pixels per second: 80 while farming, 0 once the farm is finished.
     */
    float speed;
    int chapterId;
    /**
     * Category passed to chapters.find; setType maps 1/101, 2/102 and 6/103 to their icon and
     * background.
     */
    int chapterType;
    ChapterInfo chapter;

    public static Color colorGreen;
    public static Color colorRed;
    public static Color colorGray;
    /**
     * Static, so all panels share one Skeleton per skeleton name; panels showing the same hero
     * draw the same instance, including its flip and visibility state.
     */
    static ObjectMap<String, Skeleton> animationCache;
    Image eggImage;

    static {
        colorGreen = Color.valueOf("4fd57b");
        colorRed = Color.valueOf("d66862");
        colorGray = Color.valueOf("625c5c");
        animationCache = new ObjectMap<String, Skeleton>();
    }

    /**
     * The chapter must exist for type 1 and this id, because buildLayout dereferences it without a
     * null check; only refreshView handles a null chapter.
     */
    public ChapterPanel(int i) {
        this.direction = 1;
        this.speed = 80.0f;
        this.slotListener = new ChapterLevelListener(this);
        this.buttonListener = new ButtonClickListener(this);
        this.chapterId = i;
        this.chapterType = 1;
        this.chapter = ServiceLocator.injector().getInstance(GameProfile.class).chapters.find(this.chapterType, this.chapterId);
        this.buildLayout();
    }

    /**
     * Pays a hatched egg: eggType is the egg value stored in chapterEggs, and rewardType and
     * amount are what HatchRunnable rolled. Type 1 ignores amount and pays the egg level's
     * eggDiamond as diamonds. Type 3 pays amount through addPinkDiamondSrc. Type 2 branches on
     * rewardType, and any other eggType does nothing.
     */
    final void applyReward(final int eggType, final int rewardType, final int amount) {
        final GameProfile gameData = ServiceLocator.injector().getInstance(GameProfile.class);
        // The egg level is chosen by the player's current colorDragonLevel; branches 1 and 2 read
        // its eggDiamond.
        final DragonEggLevel dragonEggLevel = gameData.colorDragons.get(gameData.player.colorDragonLevel.get());
        if (eggType == 1) {
            gameData.player.addDiamonds(dragonEggLevel.eggDiamond, 7);
            final AnimationDef lightDef = gameData.spriteRes.get("diamond_light");
            final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
            ServiceLocator.injector().getInstance(GameController.class).screen.getHud().showAnimation(animation, dragonEggLevel.eggDiamond);
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1030, null);
        }
        else if (eggType == 3) {
            gameData.player.addPinkDiamondSrc(amount, 5);
            final AnimationDef lightDef = gameData.spriteRes.get("diamondp_light");
            final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
            ServiceLocator.injector().getInstance(GameController.class).screen.getHud().showAnimation(animation, amount);
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1030, null);
        }
        else if (eggType == 2) {
            final GameController gameController = ServiceLocator.injector().getInstance(GameController.class);
            // rewardType 4 adds amount diamonds, which HatchRunnable set to twice eggDiamond, e.g.
            // 10 becomes 20. Types 2 and 3 add eggDiamond diamonds plus a fixed 5 of item 5002 or
            // 5003 and do not read amount. Type 1 adds eggDiamond diamonds plus the gem whose id
            // is amount.
            if (rewardType == 4) {
                gameData.player.addDiamonds(amount, 7);
                final AnimationDef lightDef = gameData.spriteRes.get("diamond_light");
                final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
                gameController.getScreen().getHud().showAnimation(animation, amount);
            }
            else if (rewardType == 2) {
                gameData.player.addDiamonds(dragonEggLevel.eggDiamond, 7);
                gameData.player.addItem(5002, 5);
                final AnimationDef lightDef = gameData.spriteRes.get("diamond_light");
                final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
                gameController.getScreen().getHud().showAnimation(animation, dragonEggLevel.eggDiamond);
                final Animation<TextureRegion> fragmentAnimation = ServiceLocator.injector().getInstance(AnimationCache.class).getAnimation("fragment_park");
                gameController.getScreen().getHud().showAnimation(fragmentAnimation, 5);
            }
            else if (rewardType == 3) {
                gameData.player.addDiamonds(dragonEggLevel.eggDiamond, 7);
                gameData.player.addItem(5003, 5);
                final AnimationDef lightDef = gameData.spriteRes.get("diamond_light");
                final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
                gameController.getScreen().getHud().showAnimation(animation, dragonEggLevel.eggDiamond);
                final Animation<TextureRegion> fragmentAnimation = ServiceLocator.injector().getInstance(AnimationCache.class).getAnimation("fragment_silver");
                gameController.getScreen().getHud().showAnimation(fragmentAnimation, 5);
            }
            else if (rewardType == 1) {
                gameData.player.addDiamonds(dragonEggLevel.eggDiamond, 7);
                final AnimationDef lightDef = gameData.spriteRes.get("diamond_light");
                final Animation<TextureRegion> animation = ServiceLocator.injector().getInstance(AnimationCache.class).createAnimation(lightDef);
                gameController.getScreen().getHud().showAnimation(animation, dragonEggLevel.eggDiamond);
                // amount is the gem id drawn from bossDrops; an id with no entry grants only the
                // diamonds above, with no tip and no gem sound.
                final ItemInfo itemInfo = gameData.gemNames.get(amount);
                if (itemInfo != null) {
                    String formattedText;
                    int extraAttr;
                    // a gem may roll an extra attribute
                    if (MathUtils.randomBoolean(gameData.gameConfig.gemExtraAttrChance)) {
                        final ForgeLevel forgeLevel = gameData.gemAttributes.pickMonster();
                        formattedText = BattleHelper.getFormattedText("tip_gem_extra_attr_name", BattleHelper.getLocalizedText(itemInfo.name), BattleHelper.getLocalizedText(forgeLevel.name));
                        extraAttr = forgeLevel.getInitChanceTotal();
                    }
                    else {
                        formattedText = BattleHelper.getLocalizedText(itemInfo.name);
                        extraAttr = 0;
                    }
                    final GemInfo gem = gameData.player.gemForge.addGem(itemInfo.id, extraAttr);
                    // Checked after adding, so when the forge is full the gem just added is the
                    // one passed to handleOverflow.
                    if (gameData.player.gemForge.isFull()) {
                        gameData.player.gemForge.handleOverflow(gem);
                    }
                    BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", formattedText));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_collect_gem.mp3");
                }
            }
            // Runs for every rewardType, so the gem branch plays both the gem sound and the
            // diamond sound.
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.injector().getInstance(EventBus.class).post(1030, null);
        }
    }

    /**
     * Runs once from the constructor and creates every actor that refreshView, act, draw and
     * layout use.
     */
    private void buildLayout() {
        final AssetLoader assetLoader = ServiceLocator.injector().getInstance(AssetLoader.class);
        final Skin skin = assetLoader.getSkin();
        this.setBackground(UiUtils.createBackground(skin.getDrawable("chapter_scene_bg")));
        (this.backgroundImage = new Image(assetLoader.getWhiteTexture())).setSize(512.0f, 436.0f);
        this.backgroundImage.setPosition(4.0f, 77.0f);
        this.backgroundImage.setColor(this.chapter.chapterBgColor);
        this.addActor(this.backgroundImage);
        this.add(this.titleLabel = new Label(String.valueOf(this.chapter.id) + "." + BattleHelper.getLocalizedText(this.chapter.name), assetLoader.getMediumLabelStyle())).height(70.0f).center().colspan(2);
        this.titleLabel.setAlignment(1);
        this.row();
        this.add(this.backgroundIcon = new Image(skin.getDrawable(this.chapter.thumb))).padBottom(0.0f).colspan(2).padTop(8.0f);
        this.row();
        // The grid gets one LevelButton per mission of the initial chapter, numbered from 1;
        // refreshView relabels them by index, so a chapter set later needs at least that many
        // missions.
        this.slotGrid = new ActorGrid(2, 2, true);
        this.slotGrid.setSpacing(10.0f, 10.0f);
        for (int i = 0; i < this.chapter.missions.length; ++i) {
            final LevelButton levelButton = new LevelButton(this, BattleHelper.getLocalizedText(this.chapter.missions[i]), i + 1);
            levelButton.addListener(this.slotListener);
            this.slotGrid.addActor(levelButton);
        }
        this.add(this.slotGrid).expandY().fillX().expandX().colspan(2).pad(0.0f, 10.0f, 0.0f, 10.0f);
        this.row();
        // Both tiles share buttonListener with the egg; ButtonClickListener tells them apart by
        // listener actor.
        this.add(this.unlockButton = new PriceTile(this)).expandX().height(65.0f).padBottom(5.0f).width(240.0f).padLeft(5.0f);
        this.add(this.farmButton = new SelectableTile(this)).expandX().height(65.0f).padBottom(5.0f).width(240.0f).padRight(5.0f);
        this.unlockButton.addListener(this.buttonListener);
        this.farmButton.addListener(this.buttonListener);
        this.unlockButton.setCoinText(BattleHelper.getLocalizedText(this.chapter.allStarRewards));
        this.lockSprite = new Sprite(skin.getSprite("icon_lock"));
        this.lockSprite.setSize(52.0f, 68.0f);
        this.maskPatch = skin.getPatch("skill_info_mask");
        // The mask covers the whole card at 0.7 alpha while locked.
        this.maskPatch.getColor().a = 0.7f;
        // Created with no state or model; refreshView supplies both and adds the actor only while
        // a hero is farming this chapter.
        this.farmActor = new AnimatedActor(new SkeletonRenderer(), null, null);
        (this.typeIcon = new Image(skin.getDrawable("ic_type_dungeon1"), Scaling.fit)).setSize(30.0f, 30.0f);
        this.typeIcon.setPosition(40.0f, 530.0f);
        this.addActor(this.typeIcon);
        (this.eggImage = new ImageWidget(skin.getDrawable("small_egg_color"))).addListener(this.buttonListener);
        this.eggImage.setPosition(230.0f, 265.0f);
        this.eggImage.setVisible(false);
        this.eggImage.setOrigin(32.0f, 10.0f);
        this.addActor(this.eggImage);
    }

    /**
     * Rereads the profile and restyles every actor for the current chapter; a null chapter, which
     * setType can produce, hides the whole panel instead. Call it after setType and after stars,
     * eggs or farming change.
     */
    public void refreshView() {
        final GameProfile gameData = ServiceLocator.injector().getInstance(GameProfile.class);
        final Skin skin = ServiceLocator.injector().getInstance(AssetLoader.class).getSkin();
        if (this.chapter != null) {
            final int value = gameData.player.chapterEggs.get(this.chapter.id, 0);
            // Value 2 uses the color egg art, 3 the pink diamond art, and any other nonzero value
            // the diamond art.
            if (value != 0) {
                this.eggImage.setVisible(true);
                if (value == 2) {
                    this.eggImage.setDrawable(skin.getDrawable("small_egg_color"));
                }
                else if (value == 3) {
                    this.eggImage.setDrawable(skin.getDrawable("small_egg_diamond_pink"));
                }
                else {
                    this.eggImage.setDrawable(skin.getDrawable("small_egg_diamond"));
                }
            }
            else {
                this.eggImage.setVisible(false);
            }
            this.setVisible(true);
            this.backgroundIcon.setDrawable(skin.getDrawable(this.chapter.thumb));
            this.unlockButton.setCoinText(BattleHelper.getLocalizedText(this.chapter.allStarRewards));
            this.backgroundImage.setColor(this.chapter.chapterBgColor);
            this.titleLabel.setText(BattleHelper.getChapterTitle(this.chapter));
            this.unlockButton.coinIcon.setDrawable(skin.getDrawable(this.chapter.isForeign() ? "scoin" : "coin"));
            final StarProgress progress = gameData.player.getMission(this.chapter.id);
            final HeroConfig farmHero = gameData.player.findFarmedDragon(this.chapter.id);
            final SnapshotArray children = this.slotGrid.getChildren();
            for (int i = 0; i < children.size; ++i) {
                final LevelButton levelButton = (LevelButton)children.get(i);
                // Labels are matched by grid position, so chapter.missions must have at least as
                // many entries as the grid has buttons.
                levelButton.setLabelText(new StringBuilder(String.valueOf(i + 1)).append(". ").append(BattleHelper.getLocalizedText(this.chapter.missions[i])).toString());
                final int level = levelButton.getLevel();
                // With no progress, every button gets -1 stars.
                if (progress == null) {
                    levelButton.setStars(-1);
                }
                else {
                    levelButton.setStars(progress.getStars(level));
                }
            }
            // No progress selects both tiles and locks the card. Otherwise the unlock tile stays
            // selected below 20 stars and again once claimed: 18 stars shows "18/20" selected,
            // while 20 unclaimed stars shows "20/20" active. The farm tile stays selected below
            // stage 4.
            if (progress == null) {
                this.unlockButton.setStarText("0/20");
                this.unlockButton.setSelected(true);
                this.farmButton.setSelected(true);
                this.setLocked(true);
            }
            else {
                final int totalStars = progress.getTotalStars();
                this.unlockButton.setStarText(String.format("%d/20", totalStars));
                this.unlockButton.setSelected(totalStars < 20 || gameData.player.isMissionDone(this.chapter.id));
                this.farmButton.setSelected(progress.getStage() < 4);
                this.setLocked(false);
            }
            // With no hero farming here, the hero is detached and the tile shows the plain farm
            // label.
            if (farmHero == null) {
                this.farmActor.remove();
                this.farmButton.setLabelText(BattleHelper.getLocalizedText("text_farm"));
                this.farmButton.setLabelColor(Color.WHITE);
            }
            else {
                final SpineCache cache = ServiceLocator.injector().getInstance(SpineCache.class);
                // A hero with no current level falls back to its first level for the resource
                // lookup and the level > 120 check.
                HeroLevel heroLevel = farmHero.getCurrentLevel();
                if (heroLevel == null) {
                    heroLevel = farmHero.levels.get(0);
                }
                final ResInfo resInfo = gameData.resConfig.get(heroLevel.rangeDamage);
                // The animation state is created once and reused, with only its data swapped when
                // the hero changes; tracks are cleared so the walk restarts.
                AnimationStateHolder animationStateHolder = this.farmActor.getState();
                if (animationStateHolder == null) {
                    animationStateHolder = new AnimationStateHolder(cache.getActor(resInfo.skeleton));
                    this.farmActor.setState(animationStateHolder);
                }
                else {
                    animationStateHolder.setData(cache.getActor(resInfo.skeleton));
                }
                animationStateHolder.clearTracks();
                animationStateHolder.setAnimation(0, "move", true);
                Skeleton cachedSkeleton = ChapterPanel.animationCache.get(resInfo.skeleton);
                if (cachedSkeleton == null) {
                    cachedSkeleton = new Skeleton(animationStateHolder.getData().getSkeletonData());
                    ChapterPanel.animationCache.put(resInfo.skeleton, cachedSkeleton);
                }
                BattleHelper.setExclusiveVisibility(cachedSkeleton, heroLevel.level > 120);
                this.farmActor.setModel(cachedSkeleton);
                // Offset by half the resource size, e.g. width 100 and height 60 give (50, 30).
                this.farmActor.setOffset(resInfo.width / 2.0f, resInfo.height / 2.0f);
                if (!this.farmActor.hasParent()) {
                    this.addActor(this.farmActor);
                }
                // With no farming plot for this hero, the label, colour, animation and speed keep
                // their previous values.
                final PetRecord record = gameData.player.getFarmingPlot(farmHero.monsterId);
                if (record != null) {
                    final long time = ServiceLocator.injector().getInstance(GameController.class).getTime();
                    final TrackEntry track = animationStateHolder.getCurrent(0);
                    // farming is done once the chapter's farming time (seconds) has passed
                    if (time - record.startTime >= this.chapter.farmingTime * 1000) {
                        this.farmButton.setLabelText(BattleHelper.getLocalizedText("text_farm_finish"));
                        this.farmButton.setLabelColor(ChapterPanel.colorGreen);
                        // Switching only when a different animation is playing keeps repeated
                        // refreshes from restarting idle; the hero stops at offset 190 facing
                        // right.
                        if (track != null && track.getAnimation() != null && !"idle".equals(track.getAnimation().getName())) {
                            animationStateHolder.setAnimation(0, "idle", true);
                            this.speed = 0.0f;
                            this.farmX = 190.0f;
                            this.direction = 1;
                        }
                        return;
                    }
                    this.farmButton.setLabelText(BattleHelper.getLocalizedText("text_farming"));
                    this.farmButton.setLabelColor(Color.WHITE);
                    // Same guard for the walk: only a non-move track is replaced, and speed goes
                    // back to 80 in case a finished state left it at 0.
                    if (track != null && track.getAnimation() != null && !"move".equals(track.getAnimation().getName())) {
                        animationStateHolder.setAnimation(0, "move", true);
                    }
                    this.speed = 80.0f;
                }
            }
        }
        else {
            this.setVisible(false);
        }
    }

    /**
     * Updates only the chapter and the type artwork; texts, stars, egg and lock state stay stale
     * until refreshView. Types other than the six listed keep the previous icon and background.
     */
    public void setType(final int chapterType) {
        this.chapterType = chapterType;
        this.chapter = ServiceLocator.injector().getInstance(GameProfile.class).chapters.find(chapterType, this.chapterId);
        final Skin skin = ServiceLocator.injector().getInstance(AssetLoader.class).getSkin();
        switch (chapterType) {
            case 1:
            case 101: {
                this.typeIcon.setDrawable(skin.getDrawable("ic_type_dungeon1"));
                this.setBackground(UiUtils.createBackground(skin.getDrawable("chapter_scene_bg")));
                break;
            }
            case 2:
            case 102: {
                this.typeIcon.setDrawable(skin.getDrawable("ic_type_dungeon2_light"));
                this.setBackground(UiUtils.createBackground(skin.getDrawable("chapter_elder_bg")));
                break;
            }
            case 6:
            case 103: {
                this.typeIcon.setDrawable(skin.getDrawable("ic_type_dungeon3"));
                this.setBackground(UiUtils.createBackground(skin.getDrawable("chapter_challenge_bg")));
                break;
            }
        }
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        // walks the farm hero back and forth across the chapter thumbnail
        if (this.farmActor.isVisible()) {
            final float minX = this.backgroundIcon.getX();
            // At speed 80 and a 1/60 s frame, the hero moves about 1.33 px in the current
            // direction.
            this.farmX += this.speed * delta * this.direction;
            this.farmActor.setPosition(this.farmX + minX, this.backgroundIcon.getY());
            final Skeleton model = this.farmActor.getModel();
            // The right bound 490 is reduced by the root bone's x, so the drawn skeleton stays
            // inside the card.
            float maxX = 490.0f;
            if (model != null) {
                maxX -= model.getRootBone().getX();
            }
            // At either bound the actor is clamped and turns around, and farmX is rederived from
            // the clamped x so the next step starts there (0 at the left edge).
            if (this.farmActor.getX() > maxX) {
                this.direction = -1;
                this.farmActor.setX(maxX);
                this.farmX = maxX - minX;
            }
            else if (this.farmActor.getX() < minX) {
                this.direction = 1;
                this.farmActor.setX(minX);
                this.farmX = minX - minX;
            }
            if (model != null) {
                // Facing left while walking left; through animationCache this also flips the
                // skeleton for other panels using it.
                model.setFlipX(this.direction == -1);
            }
        }
    }

    public ChapterInfo getChapter() {
        return this.chapter;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the children, so the mask and lock cover them.
        if (this.locked) {
            this.maskPatch.draw(batch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            this.lockSprite.draw(batch, parentAlpha);
        }
    }

    @Override
    public void layout() {
        super.layout();
        final float width = this.getWidth();
        final float height = this.getHeight();
        // Centres the lock across the width and within the height minus 65, e.g. a 520x600 card
        // gives (x+234, y+233.5).
        this.lockSprite.setPosition(this.getX() + (width - this.lockSprite.getWidth()) / 2.0f, this.getY() + (height - 65.0f - this.lockSprite.getHeight()) / 2.0f);
    }
}
