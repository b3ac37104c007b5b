package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.game.data.DialogueLine;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;

import java.util.ArrayList;

public class DialogBubbleScene extends WidgetGroup {
    Label leftBubble;
    Label rightBubble;
    Image topOverlay;
    Image bottomOverlay;
    Label tipLabel;
    /**
     * This is the conversation for the current chapter; when it is null, the next advance finishes
     * at once.
     */
    private ArrayList<DialogueLine> lines;
    private int lineIndex;
    private int chapterId;
    private Runnable onFinish;
    /**
     * Number of seconds after show before lines past the first can appear; it is compared with
     * elapsed, which only show resets.
     */
    private float duration;
    private float elapsed;
    Vector2 speakerPos = new Vector2();
    Vector2 targetPos = new Vector2();
    ClickListener tapListener = new CloseClickListener(this);
    HudManager screen;

    public DialogBubbleScene(HudManager p_screen) {
        screen = p_screen;
        setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        buildUi();
    }

    private void buildUi() {
        AssetLoader am = ServiceLocator.container().getInstance(AssetLoader.class);
        Skin skin = am.getSkin();
        Label.LabelStyle lStyle = new Label.LabelStyle();
        // newDrawable gives each style its own drawable copy, so the padding set below leaves the
        // skin's stored drawable unchanged.
        lStyle.background = am.getSkin().newDrawable("bubble_talk_left");
        lStyle.background.setBottomHeight(35.0F);
        lStyle.background.setTopHeight(10.0F);
        lStyle.background.setLeftWidth(15.0F);
        lStyle.background.setRightWidth(15.0F);
        lStyle.font = am.getMediumFont();
        lStyle.fontColor = Color.valueOf("464646");
        Label.LabelStyle rStyle = new Label.LabelStyle();
        rStyle.background = am.getSkin().newDrawable("bubble_talk_right");
        rStyle.background.setBottomHeight(35.0F);
        rStyle.background.setTopHeight(10.0F);
        rStyle.background.setLeftWidth(15.0F);
        rStyle.background.setRightWidth(15.0F);
        rStyle.font = am.getMediumFont();
        rStyle.fontColor = Color.valueOf("464646");
        leftBubble = new Label("", lStyle);
        rightBubble = new Label("", rStyle);
        leftBubble.setFontScale(0.8F);
        rightBubble.setFontScale(0.8F);
        tipLabel = new Label(BattleHelper.getLocalizedText("tip_tap_to_next"), am.getMediumLabelStyle());
        tipLabel.setFontScale(0.8F);
        tipLabel.pack();
        // Pins the hint 10 units in from the right edge and 8 units up from the bottom.
        tipLabel.setPosition(getWidth() - tipLabel.getWidth() - 10.0F, 8.0F);
        topOverlay = new Image(skin.getDrawable("color_black"));
        topOverlay.setSize(getWidth(), 200.0F);
        bottomOverlay = new Image(skin.getDrawable("color_black"));
        bottomOverlay.setSize(getWidth(), 200.0F);
        addActor(topOverlay);
        addActor(bottomOverlay);
        addActor(tipLabel);
        addActor(leftBubble);
        addActor(rightBubble);
        addListener(tapListener);
    }

    private void slideIn() {
        // Both bars start fully off-screen, one above and one below, then each slides 100 of its
        // 200 units into view over 0.3 seconds.
        topOverlay.setPosition(0.0F, getHeight());
        bottomOverlay.setPosition(0.0F, -bottomOverlay.getHeight());
        // Clearing first stops a repeated show from stacking moves that would push the bars
        // further in.
        topOverlay.clearActions();
        bottomOverlay.clearActions();
        topOverlay.addAction(Actions.moveBy(0.0F, -100.0F, 0.3F, Interpolation.pow2Out));
        bottomOverlay.addAction(Actions.moveBy(0.0F, 100.0F, 0.3F, Interpolation.pow2Out));
    }

    public void advance() {
        if (lines != null && (lineIndex < lines.size() || !(elapsed > duration))) {
            if (elapsed > duration || lineIndex == 0) {
                DialogueLine dl = lines.get(lineIndex);
                String s = BattleHelper.getLocalizedText(dl.text).replace("@hero", BattleHelper.getHeroName());
                // Type 1 lines use the left bubble, type 2 lines the right one
                switch (dl.type) {
                    case 1:
                        leftBubble.setVisible(true);
                        rightBubble.setVisible(false);
                        leftBubble.setPosition(speakerPos.x, speakerPos.y);
                        leftBubble.setText(s);
                        leftBubble.setWrap(false);
                        leftBubble.setAlignment(1);
                        leftBubble.pack();
                        if (leftBubble.getWidth() > 400.0F) {
                            float width = leftBubble.getWidth();
                            leftBubble.setWrap(true);
                            leftBubble.setSize(400.0F, width / 400.0F * 30.0F + 80.0F);
                        }
                        break;
                    case 2:
                        leftBubble.setVisible(false);
                        rightBubble.setVisible(true);
                        rightBubble.setText(s);
                        rightBubble.setWrap(false);
                        rightBubble.setAlignment(1);
                        rightBubble.pack();
                        if (rightBubble.getWidth() > 400.0F) {
                            float width = rightBubble.getWidth();
                            rightBubble.setWrap(true);
                            rightBubble.setSize(400.0F, width / 400.0F * 30.0F + 80.0F);
                        }
                        // This is placed after sizing, so the bubble's right edge lands on the
                        // target x; the left bubble instead starts at the speaker position.
                        rightBubble.setPosition(targetPos.x - rightBubble.getWidth(), targetPos.y);
                }
                // The index moves on for any type, so a type other than 1 or 2 is passed over
                // without changing either bubble.
                ++lineIndex;
            }
        } else {
            finish();
        }
    }

    public void setSpeakerPosition(Vector2 pos) {
        speakerPos.set(pos.x, pos.y);
    }

    public void show(Scene stage, int chapterId, Runnable mission, float duration) {
        lines = ServiceLocator.container().getInstance(GameProfile.class).conversations.get(chapterId);
        lineIndex = 0;
        this.chapterId = chapterId;
        // A null mission keeps whatever callback was set before.
        if (mission != null) {
            onFinish = mission;
        }
        elapsed = 0.0F;
        this.duration = duration;
        stage.addActor(this);
        slideIn();
        advance();
    }

    public void setOnFinish(Runnable mission) {
        onFinish = mission;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Time since show; advance compares it against duration.
        elapsed += delta;
    }

    public void finish() {
        remove();
        // The group is removed first, then event 1071 carries the callback to whoever handles it;
        // the callback is not run here.
        ServiceLocator.container().getInstance(EventBus.class).post(1071, onFinish);
    }

    public void setTargetPosition(Vector2 pos) {
        targetPos.set(pos.x, pos.y);
    }
}
