/*
 * Builds the orb forge screen: six animated orb slots at fixed positions, each carrying one of the
 * profile's orbs as its user object and paired in slots with a hit rectangle. OrbTouchListener,
 * attached as a capture listener, fills selectedSlots while the player drags across orbs and calls
 * linkSlots, hideHoverLines and tryLearnSelected. A learned skill is recorded in the player's orb
 * state, announced by showLearnedSkill, then followed by refreshSlots and an event post;
 * learnRandomSkill shares that tail. refreshSlots also swaps the skill background for the gauge
 * and flare layer once the orb state reports complete.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.game.data.Skill;
import com.game.data.Tower;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.actor.LineActor;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

import java.util.Arrays;

class OrbForgePanel extends WidgetGroup {
	final OrbSkillPanel owner;
	/**
	 * All six slots in construction order; their rectangles are the hit areas for touch tests.
	 */
	Array<SlotEntry> slots = new Array<>();
	/**
	 * Orbs picked in the current drag, in touch order, at most three.
	 */
	Array<SlotEntry> selectedSlots = new Array<>();
    Image skillBackground;
    LineActor hoverLine1;
    LineActor hoverLine2;
    LineActor hoverLine3;
    /**
     * Only created when the player has orb linking enabled and null otherwise, which is why
     * refreshSlots checks it.
     */
    OrbLinesGroup connectEffect;
    FlareLayer flareLayer;
    Image luckMissImage;
    Label tipLabel;
    /**
     * Null unless DebugFlags.showLearnButton is set; layout checks for that.
     */
    TextButtonWidget learnButton;
    DragonBallSkillButton slotGauge;
    /**
     * Slot under the finger in the current drag; null when the press missed every orb, which makes
     * the drag ignored.
     */
    SlotEntry hoveredSlot;
    /**
     * Created on the first showBallPanel call and kept afterwards.
     */
    StatPanel ballPanel;

    public OrbForgePanel(OrbSkillPanel owner) {
        this.owner = owner;
        AnimationCache cache = ServiceLocator.getInjector().getInstance(AnimationCache.class);
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();

        // Each orb animation is rebuilt from cached key frames at 0.1 seconds per frame; the last
        // argument decides where the slot's count label sits.
        OrbSlot mu = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_mu")).getKeyFrames())), false);
        OrbSlot fire = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_fire")).getKeyFrames())), true);
        OrbSlot earth = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_earth")).getKeyFrames())), false);
        OrbSlot water = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_water")).getKeyFrames())), true);
        OrbSlot thunder = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_thunder")).getKeyFrames())), false);
        OrbSlot golden = new OrbSlot(owner,
				new AnimationDrawable(new Animation<>(0.1F, cache.getAnimation(profile.spriteRes.getPath("orb_golden")).getKeyFrames())), false);

        mu.setSize(88.0F, 88.0F);
        fire.setSize(88.0F, 88.0F);
        earth.setSize(88.0F, 88.0F);
        water.setSize(88.0F, 88.0F);
        thunder.setSize(88.0F, 88.0F);
        golden.setSize(88.0F, 88.0F);

        // The user object ties a slot to its orb; tryLearnSelected and refreshSlots read it back
        // as a Tower.
        mu.setUserObject(profile.orbs.get(1));
        fire.setUserObject(profile.orbs.get(3));
        earth.setUserObject(profile.orbs.get(4));
        water.setUserObject(profile.orbs.get(2));
        thunder.setUserObject(profile.orbs.get(5));
        golden.setUserObject(profile.orbs.get(6));

        // Centered origins make later scaling of an orb happen around its middle.
        mu.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);
        fire.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);
        earth.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);
        water.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);
        thunder.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);
        golden.setOrigin(88.0F / 2.0F, 88.0F / 2.0F);

		// Offsets shift the whole orb layout; for example mu lands at (140, 184).
		final float x = 130;
        final float y = 54;
        mu.setPosition(10.0F+x, 130.0F+y);
        fire.setPosition(225.0F+x, 236.0F+y);
        earth.setPosition(225.0F+x, 10.0F+y);
        water.setPosition(540.0F+x, 236.0F+y);
        thunder.setPosition(540.0F+x, 10.0F+y);
        golden.setPosition(760.0F+x, 130.0F+y);

        mu.addListener(owner.orbItemListener);
        fire.addListener(owner.orbItemListener);
        earth.addListener(owner.orbItemListener);
        water.addListener(owner.orbItemListener);
        thunder.addListener(owner.orbItemListener);
        golden.addListener(owner.orbItemListener);

        this.skillBackground = new Image(skin.getDrawable("orb_skill_bg"));
        this.skillBackground.pack();
        this.addActor(this.skillBackground);

        // Rectangles copy the positions set above, so they must be built after setPosition; they
        // use this group's coordinates, the same ones the touch listener receives.
        this.slots.add(new SlotEntry(owner, mu, new Rectangle(mu.getX(), mu.getY(), 88.0F, 88.0F)));
        this.slots.add(new SlotEntry(owner, fire, new Rectangle(fire.getX(), fire.getY(), 88.0F, 88.0F)));
        this.slots.add(new SlotEntry(owner, earth, new Rectangle(earth.getX(), earth.getY(), 88.0F, 88.0F)));
        this.slots.add(new SlotEntry(owner, water, new Rectangle(water.getX(), water.getY(), 88.0F, 88.0F)));
        this.slots.add(new SlotEntry(owner, thunder, new Rectangle(thunder.getX(), thunder.getY(), 88.0F, 88.0F)));
        this.slots.add(new SlotEntry(owner, golden, new Rectangle(golden.getX(), golden.getY(), 88.0F, 88.0F)));

        this.hoverLine1 = new LineActor(skin.newDrawable("orb_line_hover"), 10.0F);
        this.hoverLine2 = new LineActor(skin.newDrawable("orb_line_hover"), 10.0F);
        this.hoverLine3 = new LineActor(skin.newDrawable("orb_line_hover"), 10.0F);
        // With linking enabled the connect effect is shown and the flare lines wait for
        // resetForgeState; otherwise the lines start growing right away.
        if (profile.player.isOrbLinkEnabled()) {
            this.connectEffect = new OrbLinesGroup(owner);
            this.addActor(this.connectEffect);
        }

        this.flareLayer = new FlareLayer(owner);
        if (!profile.player.isOrbLinkEnabled()) {
            this.flareLayer.startLineAnimation();
        }

        this.addActor(this.flareLayer);

        // Actors added later draw on top, so lines go under the orbs and the tip, button and gauge
        // above them.
        this.addActor(this.hoverLine1);
        this.addActor(this.hoverLine2);
        this.addActor(this.hoverLine3);
        this.addActor(mu);
        this.addActor(fire);
        this.addActor(earth);
        this.addActor(water);
        this.addActor(thunder);
        this.addActor(golden);

        this.luckMissImage = new Image(skin.getDrawable("orb_skill_luckmiss"));
        this.luckMissImage.setVisible(false);
        this.addActor(this.luckMissImage);

        // tracks the orbs touched while dragging and draws lines between them
        this.addCaptureListener(new OrbTouchListener(this));

        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        this.tipLabel = new Label(BattleHelper.getLocalizedText(
            profile.player.isOrbLinkEnabled() ? "tip_connect_orb_to_get_skills" : "tip_forge_super_dragonball"),
            assetLoader.getMediumLabelStyle());
        this.tipLabel.setFontScale(0.7F);
        this.tipLabel.pack();
        this.addActor(this.tipLabel);

        // With the debug flag the tip is hidden and a learn button is added, wired to
        // learnRandomSkill.
        if (DebugFlags.showLearnButton) {
            this.tipLabel.setVisible(false);
            TextButtonStyle btnStyle = new TextButtonStyle();
            btnStyle.font = assetLoader.getMediumFont();
            btnStyle.up = UiUtils.processDrawable(skin.newDrawable("btn_bg_purple"));
            this.learnButton = new TextButtonWidget(BattleHelper.getLocalizedText("tv_text_learn_skill"), btnStyle);
            this.learnButton.getLabel().setFontScale(0.8F);
            this.learnButton.setSize(190.0F, 50.0F);
            this.learnButton.addListener(new LearnSkillClickListener(this));
            this.addActor(this.learnButton);
        }

        // The gauge starts with its shader on; refreshSlots later sets its shader and visibility
        // from the profile.
        this.slotGauge = new DragonBallSkillButton(owner.mainDialog);
        this.slotGauge.setShaderEnabled(true);
        this.slotGauge.pack();
        this.addActor(this.slotGauge);
    }

    /**
     * Shows the learn banner 95 units above the skill background's bottom, starting from the
     * owner's skill button position, then posts event 1033 with no payload.
     */
    private void showLearnedSkill(Skill skill) {
        Rectangle bounds = UiUtils.getActorBounds(this.skillBackground);
        float cellY = bounds.y + 95.0F;
        Rectangle bounds2 = UiUtils.getActorBounds((Actor) owner.skillButton);
        float fromX = bounds2.x;
        float fromY = bounds2.y;
        owner.mainDialog.getGame().getOverlay().showBanner(skill, cellY, fromX, fromY);
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, null);
    }

    /**
     * Makes the line visible and spans it between the two rectangles' centers; for mu's (140, 184,
     * 88, 88) the center is (184, 228).
     */
    final void linkSlots(LineActor line, SlotEntry slotA, SlotEntry slotB) {
        line.setVisible(true);
        float ax = slotA.bounds.x + slotA.bounds.width / 2.0F;
        float ay = slotA.bounds.y + slotA.bounds.height / 2.0F;
        float bx = slotB.bounds.x + slotB.bounds.width / 2.0F;
        float by = slotB.bounds.y + slotB.bounds.height / 2.0F;
		line.setLine(ax, ay, bx, by);
    }

    /**
     * Alpha is reset and running actions cleared on every call so a new pulse starts from full
     * opacity; when active each line loops 1.0 to 0.5 and back once per second.
     */
    void setHoverGlow(boolean active) {
        this.hoverLine1.getColor().a = 1.0F;
        this.hoverLine2.getColor().a = 1.0F;
        this.hoverLine3.getColor().a = 1.0F;
        this.hoverLine1.clearActions();
        this.hoverLine2.clearActions();
        this.hoverLine3.clearActions();
        if (active) {
        	this.hoverLine1.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5F, 0.5F), Actions.alpha(1.0F, 0.5F))));
        	this.hoverLine2.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5F, 0.5F), Actions.alpha(1.0F, 0.5F))));
        	this.hoverLine3.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5F, 0.5F), Actions.alpha(1.0F, 0.5F))));
        }
    }

    /**
     * Passes 1.5 to every selected slot and 1.0 to the rest, so each call restates the whole set
     * rather than only the changed slot.
     */
    final void refreshSlotScales() {
        for (int i = 0; i < slots.size; i++) {
            SlotEntry slot = slots.get(i);
            if (selectedSlots.contains(slot, true)) {
                slot.item.setHighlightScale(1.5F);
            } else {
                slot.item.setHighlightScale(1.0F);
            }
        }
    }

    /**
     * Returns true only when exactly three owned orbs are selected, skill slots remain, the orb
     * state allows the combination and a skill matches it; only the full-slot case shows a
     * message.
     */
    final boolean tryLearnSelected() {
        if (selectedSlots.size != 3) {
            return false;
        }
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int[] orbIds = new int[3];
        for (int i = 0; i < selectedSlots.size; i++) {
            Tower tower = (Tower) selectedSlots.get(i).item.getUserObject();
            if (!profile.player.hasOrb(tower.id)) {
                return false;
            }
            orbIds[i] = tower.id;
        }
        if (profile.player.orbState.isFull()) {
            owner.mainDialog.getGame().getOverlay().showMessage(BattleHelper.getLocalizedText("tip_orb_skill_slot_full"));
            return false;
        }
        // Sorting makes the check independent of drag order: touching orbs 5, 2, 4 checks and
        // looks up 2, 4, 5.
        Arrays.sort(orbIds);
        if (!profile.player.orbState.canLearn(orbIds[0], orbIds[1], orbIds[2])) {
            return false;
        }
        Skill skill = profile.orbSkills.findSkillByOrbs(orbIds);
        if (skill == null) {
            return false;
        }
        // Record first, then banner, slot counts and event 1007, the same order learnRandomSkill
        // uses.
        profile.player.orbState.learn(skill.id);
        showLearnedSkill(skill);
        refreshSlots();
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
        return true;
    }

    /**
     * Called before each redraw during a drag and on release, so only lines for the current
     * selection stay shown.
     */
    final void hideHoverLines() {
        this.hoverLine1.setVisible(false);
        this.hoverLine2.setVisible(false);
        this.hoverLine3.setVisible(false);
    }

    /**
     * Fades the connect effect out over half a second and removes it, starts the flare lines
     * growing, and swaps the tip text.
     */
    public void resetForgeState() {
        this.connectEffect.clearActions();
        this.connectEffect.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.removeActor()));
        this.flareLayer.startLineAnimation();
        this.tipLabel.setText(BattleHelper.getLocalizedText("tip_forge_super_dragonball"));
        // The new text changes the label size, so it is repacked and the hierarchy invalidated for
        // layout to re-center it.
        this.tipLabel.pack();
        this.invalidateHierarchy();
    }

    /**
     * Alpha starts at zero so the first fade-in is visible; the horizontal center uses this
     * group's width at creation only.
     */
    public void showBallPanel() {
        if (this.ballPanel == null) {
            this.ballPanel = new StatPanel();
            this.ballPanel.setSize(800.0F, 120.0F);
            this.ballPanel.setPosition((this.getWidth() - this.ballPanel.getWidth()) / 2.0F, 320.0F);
            this.ballPanel.getColor().a = 0.0F;
            this.ballPanel.refresh();
            this.addActor(this.ballPanel);
        }
        // Clearing cancels a pending hide, and setVisible is needed because hideBallPanel ends
        // with hide().
        this.ballPanel.clearActions();
        this.ballPanel.setVisible(true);
        this.ballPanel.addAction(Actions.fadeIn(0.5F, Interpolation.pow2Out));
    }

    /**
     * Does nothing before the panel exists; otherwise fades out over half a second, then hides it
     * so it stops drawing.
     */
    public void hideBallPanel() {
        if (this.ballPanel != null) {
            this.ballPanel.clearActions();
            this.ballPanel.addAction(Actions.sequence(Actions.fadeOut(0.5F, Interpolation.pow2Out), Actions.hide()));
        }
    }

    /**
     * Learns a random entry of the orb state's learnable list through the same checks and steps as
     * tryLearnSelected, minus the selection and ownership tests.
     */
    protected void learnRandomSkill() {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (profile.player.orbState.isFull()) {
            owner.mainDialog.getGame().getOverlay().showMessage(BattleHelper.getLocalizedText("tip_orb_skill_slot_full"));
            return;
        }
        Array<Skill> canLearn = profile.player.orbState.getLearnable();
        // An empty list shows a fixed message and stops.
        if (canLearn.size <= 0) {
            owner.mainDialog.getGame().getOverlay().showMessage("\u6ca1\u6709\u53ef\u4ee5\u5b66\u4e60\u7684\u6cd5\u7403\u6280\u80fd!");
            return;
        }
        Skill skill = canLearn.random();
        int[] orbs = {skill.orbs[0], skill.orbs[1], skill.orbs[2]};
        Arrays.sort(orbs);
        // A refused combination returns silently, with no message.
        if (!profile.player.orbState.canLearn(orbs[0], orbs[1], orbs[2])) {
            return;
        }
        profile.player.orbState.learn(skill.id);
        showLearnedSkill(skill);
        refreshSlots();
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
    }

    /**
     * Refreshes connect lines if present, then each slot's count badge and lock, then whether
     * background or gauge is shown.
     */
    public void refreshSlots() {
        int maxSplit = 3;
        if (this.connectEffect != null) {
            this.connectEffect.refreshLines();
        }
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        // The number of collected orbs sets the badge ceiling: 6 gives 10, 5 gives 6, 4 gives 3, 3
        // gives 1, fewer gives 0.
        int collected = profile.player.orbs.size;
        if (collected == 6) {
            maxSplit = 10;
        } else if (collected == 5) {
            maxSplit = 6;
        } else if (collected == 4) {
            maxSplit = 3;
        } else if (collected == 3) {
            maxSplit = 1;
        } else {
            maxSplit = 0;
        }
        for (int i = 0; i < slots.size; i++) {
            OrbSlot slot = slots.get(i).item;
            Tower tower = (Tower) slot.getUserObject();
            // A slot whose level is above zero shows maxSplit minus skills already learned for
            // that orb's id, never below zero; with 5 collected and 2 learned it shows 4.
            if (tower.levelBag.getValue() > 0) {
                int learned = profile.player.orbState.countLearned(tower.id);
                if (learned < maxSplit) {
                    slot.setCount(maxSplit - learned);
                } else {
                    slot.setCount(0);
                }
                slot.setLockVisible(false);
            } else {
                slot.setLockVisible(true);
                slot.setCount(0);
            }
        }
        // A complete orb state hides the background and shows the gauge and flare layer, with the
        // gauge shader following the orb-link setting.
        if (profile.player.orbState.isComplete()) {
            this.skillBackground.setVisible(false);
            this.slotGauge.setVisible(true);
            this.flareLayer.setVisible(true);
            this.slotGauge.setShaderEnabled(profile.player.isOrbLinkEnabled());
        } else {
            this.skillBackground.setVisible(true);
            this.slotGauge.setVisible(false);
            this.flareLayer.setVisible(false);
        }
    }

    @Override
    public void layout() {
        super.layout();
        float w = this.getWidth();
        float h = this.getHeight();
        this.skillBackground.setPosition((w - this.skillBackground.getWidth()) / 2.0F, (h - this.skillBackground.getHeight()) / 2.0F);
        this.tipLabel.setPosition((w - this.tipLabel.getWidth()) / 2.0F, 10.0F);
        if (this.learnButton != null) {
            this.learnButton.setPosition((w - this.learnButton.getWidth()) / 2.0F, h - this.learnButton.getHeight() - 10.0F);
        }
        this.slotGauge.setPosition((w - this.slotGauge.getWidth()) / 2.0F - 10.0F, (h - this.slotGauge.getHeight()) / 2.0F + 10.0F);
    }
}
