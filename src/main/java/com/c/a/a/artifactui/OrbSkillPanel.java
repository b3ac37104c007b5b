/*
 * Builds the orb and skill screen and keeps it in step with the player's orb state. The
 * constructor lays out a top row with three orb widgets, four skill slots in a horizontal scroll,
 * and a toggle button. Below that row is a stack holding the forge board and the skill list, and
 * only one of them is visible at a time. The listener objects created as fields all share this
 * panel: they read skillSlots, orbSlots and skillMode, and they call refreshSlots after changing
 * the profile. refreshSlots copies equipped skills, unlocked slot counts and prestige seals from
 * the GameProfile service onto the widgets, then refreshes both boards.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.framework.core.service.ServiceLocator;
import com.game.data.Tower;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

public class OrbSkillPanel extends Table {
    /**
     * Three orb widgets whose positions index equippedOrbs and orbSlotPrestiges.
     */
    Array<OrbWidget> orbSlots = new Array();
    /**
     * Four skill slots; slot i shows usingSkills entry i and is sealed by skillSlotPrestiges entry
     * i.
     */
    Array<SkillOrbSlot> skillSlots = new Array();
    /**
     * Looping copies of orb animations keyed by sprite name; getOrbAnimation fills this on first
     * use.
     */
    ObjectMap<String, Animation> animationCache = new ObjectMap();
    IntMap<Vector2> slotPositions = new OrbPositionMap(this);
    IntArray slotOrder = new OrbOrderArray(this);
    BounceButton skillButton;
    ClickListener skillButtonListener = new SkillToggleListener(this);
    ClickListener orbSlotListener = new OrbSlotListener(this);
    ClickListener skillSlotListener = new SkillSlotListener(this);
    ClickListener orbItemListener = new OrbItemListener(this);
    /**
     * True while the skill list is shown instead of the forge board. SkillToggleListener and
     * SkillSlotListener both flip it.
     */
    boolean skillMode;
    MainDialog mainDialog;
    OrbForgePanel orbBoard;
    OrbSkillList skillBoard;
    ScrollPane skillScroll;
    ClickListener orbListener = new OrbListener(this);

    public OrbSkillPanel(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        setBackground(UiUtils.wrapDrawable(skin.newDrawable("orb_widget_bg")));

        Table orbSlotTable = new Table();
        Drawable orbFrame = UiUtils.wrapDrawable(skin.newDrawable("orb_frame"));
        // Fourteen decorative stars are placed at random each time the panel is built. They are
        // added straight to the table, outside its layout cells, and cannot be touched.
        for (int i = 0; i < 14; ++i) {
            float randX = MathUtils.random(50.0F, 1100.0F);
            float randY = MathUtils.random(200.0F, 300.0F);
            Image star = new Image(skin.getDrawable("orb_star"));
            star.pack();
            star.setPosition(randX, randY);
            star.setTouchable(Touchable.disabled);
            addActor(star);
        }
        // The three widgets share one frame drawable and, below, one listener; OrbListener tells
        // them apart by their position in orbSlots.
        OrbWidget orbWidget1 = new OrbWidget(this, orbFrame);
        OrbWidget orbWidget2 = new OrbWidget(this, orbFrame);
        OrbWidget orbWidget3 = new OrbWidget(this, orbFrame);
        orbSlotTable.defaults().space(15);
        orbSlotTable.add(orbWidget1).size(100);
        orbSlotTable.add(orbWidget2).size(100);
        orbSlotTable.add(orbWidget3).size(100);
        // The order of these adds sets each widget's index for refreshSlots and OrbListener.
        orbSlots.add(orbWidget1);
        orbSlots.add(orbWidget2);
        orbSlots.add(orbWidget3);
        orbWidget1.addListener(this.orbListener);
        orbWidget2.addListener(this.orbListener);
        orbWidget3.addListener(this.orbListener);

        Table skillTable = new Table();
        skillTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg3")));
        Label skillLabel = new Label(BattleHelper.getLocalizedText("tip_current_skill"),
                assets.getMediumLabelStyle());
        skillTable.add(skillLabel).padLeft(15).padRight(8);
        skillLabel.setFontScale(0.8f);
        skillLabel.setColor(Color.valueOf("ffcb21"));
        skillLabel.setAlignment(1);
        Table skillSlotTable = new Table();
        // Each slot takes 80 plus 10 padding on each side, which is 100. Four slots fill 400, the
        // width of the scroll pane.
        for (int i = 0; i < 4; ++i) {
            SkillOrbSlot slot = new SkillOrbSlot(this);
            slot.addListener(this.skillSlotListener);
            skillSlots.add(slot);
            skillSlotTable.add(slot).size(80).pad(10);
        }
        skillScroll = new ScrollPane(skillSlotTable);
        skillTable.add(skillScroll).size(400, 100);
        // Horizontal scrolling stays enabled and vertical scrolling is disabled.
        skillScroll.setScrollingDisabled(false, true);
        TextButtonStyle btnStyle = new TextButtonStyle(
                UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple")), null, null,
                assets.getMediumFont());
        skillButton = new BounceButton(this, BattleHelper.getLocalizedText("text_skill_and_orb"),
                btnStyle);
        skillTable.add(skillButton).expand().fill().pad(10);
        skillButton.addListener(this.skillButtonListener);

        orbSlotTable.add(skillTable).expand().fill().padLeft(15);
        add(orbSlotTable).expandX().fillX().height(100).pad(10, 15, 10, 15);
        row();
        // The Stack overlays both boards in one cell. Hiding skillBoard makes the forge board the
        // starting view, which matches skillMode starting false.
        Stack stackBoards = new Stack(orbBoard = new OrbForgePanel(this),
                skillBoard = new OrbSkillList(this));
        skillBoard.setVisible(false);
        add(stackBoards).expand().fill().height(420);
        row();
        // This empty expanding row takes the leftover height, so the rows above stay at the top.
        add().expandY();
    }

    /**
     * Gives a looping animation at 0.1 seconds per frame for the orb's sprite. It is built from
     * AnimationCache frames on first request and reused afterwards, so widgets showing the same
     * orb share one Animation.
     */
    public Animation getOrbAnimation(Tower orb) {
        Animation anim = animationCache.get(orb.spriteName);
        if (anim == null) {
            Animation orbAnim = ServiceLocator.get().getInstance(AnimationCache.class)
                    .getAnimation(orb.spriteName);
            // Wrapping the frames in a new Animation lets the frame time and LOOP mode set here
            // stay apart from the AnimationCache entry.
            anim = new Animation(0.1f, orbAnim.getKeyFrames());
            anim.setPlayMode(PlayMode.LOOP);
            animationCache.put(orb.spriteName, anim);
        }
        return anim;
    }

    public void refreshSkillButton() {
        skillButton.playBounce();
    }

    /**
     * Call this after changes to usingSkills, usingSlots, equippedOrbs or prestige so the widgets
     * show them. OrbSlotListener, SkillSlotListener and UnlockSkillTask call it after their
     * changes.
     */
    public void refreshSlots() {
        GameProfile state = ServiceLocator.get().getInstance(GameProfile.class);
        IntArray usingSkills = state.player.orbState.usingSkills;
        int unlockedSlots = state.player.orbState.usingSlots.get();
        int prestige = state.player.swordman.getPrestige();
        // When prestigeUnlocked is false, every slot is left unsealed whatever the prestige.
        boolean useConfig = state.player.prestigeUnlocked;
        for (int i = 0; i < skillSlots.size; ++i) {
            SkillOrbSlot slot = skillSlots.get(i);
            if (useConfig) {
                // A slot is sealed while prestige is below its threshold. With a threshold of 5,
                // prestige 4 seals the slot and prestige 5 unseals it.
                if (prestige < state.gameConfig.skillSlotPrestiges[i])
                    slot.setSealed(true);
                else
                    slot.setSealed(false);
            } else
                slot.setSealed(false);
            // Each slot takes one of three states by position. With two skills and usingSlots at
            // 3, slots 0 and 1 show skills, slot 2 is open and slot 3 is locked. An equipped skill
            // shows even when i is at or above usingSlots.
            if (i < usingSkills.size) {
                slot.setOrbData(state.orbSkills.get(usingSkills.get(i)));
            } else if (i < unlockedSlots)
                slot.setUnlocked();
            else
                slot.setLocked();
        }
        IntArray usingOrbs = state.player.equippedOrbs;
        // This loops over equipped orbs, not widgets. A widget with no matching entry keeps its
        // previous orb and seal, which starts as sealed, and entries beyond the third are skipped.
        for (int i = 0; i < usingOrbs.size; ++i) {
            int orbID = usingOrbs.get(i);
            Tower orb = state.orbs.get(orbID);
            if (i < orbSlots.size) {
                OrbWidget widget = orbSlots.get(i);
                widget.setOrb(orb);
                if (useConfig) {
                    if (prestige < state.gameConfig.orbSlotPrestiges[i])
                        widget.setSealed(true);
                    else
                        widget.setSealed(false);
                } else
                    widget.setSealed(false);
            }
        }
        // Both boards refresh after the top row, so they read the same profile state.
        orbBoard.refreshSlots();
        skillBoard.refresh();
    }

    /**
     * Only resets the forge board's state; skillMode and board visibility are left unchanged.
     */
    public void showOrbBoard() {
        orbBoard.resetForgeState();
    }

    /**
     * Restarts the flare effect, shows the ball panel and starts the drain music. pauseBoard
     * reverses each of these steps and also stops the slot gauge charge.
     */
    public void resumeBoard() {
        orbBoard.flareLayer.start();
        orbBoard.showBallPanel();
        ServiceLocator.get().getInstance(MusicManager.class).playDrainMusic();
    }

    public void pauseBoard() {
        orbBoard.flareLayer.stop();
        orbBoard.hideBallPanel();
        orbBoard.slotGauge.stopCharge();
        ServiceLocator.get().getInstance(MusicManager.class).stopDrainMusic();
    }

    public void flashOrbs() {
        // When ballPanel is null, nothing flashes.
        if (orbBoard.ballPanel != null)
            orbBoard.ballPanel.flash();
    }
}
