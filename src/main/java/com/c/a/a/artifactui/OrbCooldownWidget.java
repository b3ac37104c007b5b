/*
 * Shows a skill orb as a 90x90 icon. For skills whose castType is not 1, a cover image and an
 * mm:ss countdown are laid over the icon. The countdown is read from BattleState.heroMap under the
 * skill's id. setSkillData sets the icon and refreshes once at once. After that, act refreshes
 * about every 0.2 seconds. A positive count shows the cover and label, and zero or less hides
 * them. The down key ends the main panel's action animation, but only while the battle has
 * started.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.battle.BattleState;
import com.game.data.Skill;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class OrbCooldownWidget extends WidgetGroup implements HitTarget {

    private Image background;
    private Image coverImage; // cover image
    private Label timerLabel;
    private Skill skillData; // skill data
    /**
     * Counts seconds since the last refresh. It is reset to zero, not reduced by 0.2, so each
     * interval runs slightly past 0.2 seconds.
     */
    private float cooldownTimer; // time since the last timer refresh

    public OrbCooldownWidget() {

        // get assets
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        // create frame image
        background = new Image();
        background.setFillParent(true);

        // cover image
        coverImage = new Image(skin.getDrawable("orb_skill_cover"));
        coverImage.setFillParent(true);
        coverImage.setVisible(false);

        // timer label
        timerLabel = new Label("", assetLoader.getSysLabelStyle());
        timerLabel.setSize(80, 30);
        timerLabel.setFontScale(0.8f);
        timerLabel.setAlignment(Align.center);

        // init layout
        background.pack();
        addActor(background);
        addActor(coverImage);
        addActor(timerLabel);

        UiUtils.initActor(this);

    }

    private void updateTimer() {
        // Skills with castType 1 never get a timer, and nothing happens before a skill is set.
        if (skillData != null && skillData.castType != 1) {

            BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
            ObfuscatedInt tempState = battleState.heroMap.get(skillData.id);
            // With no map entry for the skill, the text and visibility stay as they were.
            if (tempState != null) {
                int countDown = tempState.getValue();
                if (countDown > 0) {
                    // convert seconds to minutes and seconds
                    int min = countDown / 60;
                    int sec = countDown % 60;
                    // update timer label
                    timerLabel.setText(String.format("%02d:%02d", min, sec));
                    coverImage.setVisible(true);
                    timerLabel.setVisible(true);
                } else {
                    timerLabel.setVisible(false);
                    coverImage.setVisible(false);
                }
            }

        }
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds(this);
    }

    public void setSkillData(Skill skill) {
        skillData = skill;
        if (skillData != null) {
            AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
            Skin skin = assetLoader.getSkin();
            background.setDrawable(skin.getDrawable(skillData.icon));
            if (skillData.castType != 1) {
                // The cover and timer are shown first. updateTimer then hides them again if the
                // countdown has already reached zero.
                coverImage.setVisible(true);
                timerLabel.setVisible(true);
                updateTimer();
            } else {
                coverImage.setVisible(false);
                timerLabel.setVisible(false);
            }

        }
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // key code 20 (down) flashes the orbs while the battle is running
        if (keyCode == 20) {
            BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
            // While the battle has not started, the key falls through and is reported as not
            // handled.
            if (battleState.started) {
                ServiceLocator.getInjector().getInstance(GameController.class).screen.getUi().mainPanel.endActionAnim();
                return true;
            }
        }
        return false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        cooldownTimer += delta;

        // update timer every 0.2 second
        if (cooldownTimer > 0.2f) {
            cooldownTimer = 0;
            updateTimer();
        }
    }

    public Skill getSkillData() {
        return skillData;
    }

    @Override
    public float getPrefHeight() {
        return 90f;
    }

    @Override
    public float getPrefWidth() {
        return 90f;
    }

    @Override
    public void layout() {
        float w = getWidth();
        float h = getHeight();
        // The background and cover fill the group through setFillParent, so only the fixed 80x30
        // label needs centering. In a 90x90 group it sits at (5, 30).
        timerLabel.setPosition((w - timerLabel.getWidth()) / 2f, (h - timerLabel.getHeight()) / 2f);
    }
}
