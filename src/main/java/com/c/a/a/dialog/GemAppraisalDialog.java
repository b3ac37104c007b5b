/*
 * Builds the gem-selling dialog. The left panel has a title, an animated warlock over a light
 * background, and the sale price in diamonds. The right panel shows the gem's icon, name, level
 * and a RowListTable preview, with a sell button and a clear-gem icon that share one click
 * listener. showGem fills the panels. For an appraised gem it hides the price, disables selling
 * and starts the appraisal animation. act() then counts the time, plays a tick sound every half
 * second and, once the duration has passed, shows the income from BattleSimulator and enables the
 * sell button again.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.GemInfo;
import com.game.data.ItemInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleSimulator;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;
import com.framework.core.service.ServiceLocator;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;

public class GemAppraisalDialog extends BaseDialog {

    Image gemIcon;
    Label nameLabel;
    Label levelLabel;
    RowListTable preview;
    Label priceLabel;
    Image bgImage;
    TextButtonWidget sellButton;
    /**
     * This one listener is attached to both the sell button and the clear icon.
     */
    ClickListener buttonListener = new PanelClickListener(this);
    ClickListener actionListener = new ItemClickListener(this);
    GemInfo gem;
    /**
     * Seconds since the current appraisal started; showGem resets it to zero.
     */
    float elapsed;
    /**
     * Seconds since the last appraisal tick sound; it is set back to zero each time the sound
     * plays.
     */
    float soundTimer;
    /**
     * Either 1 or 3 seconds, chosen in showGem from the player's clearGem flag.
     */
    float appraisalDuration;
    /**
     * Set to true by an appraised showGem and back to false by act() once elapsed passes
     * appraisalDuration.
     */
    boolean appraising;
    ScaledImage clearButton;
    Color cyanColor = Color.valueOf("0cdfe1");
    Color orangeColor = Color.valueOf("e69f30");
    DialogManager game;
    AnimatedActor warlockActor;

    public GemAppraisalDialog(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Table content = new Table();
        Table left = new Table();
        left.setBackground(UiUtils.wrapDrawable(skin.newDrawable("jiesuanbg")));

        HorizontalGroup groupTitle = new HorizontalGroup();
        groupTitle.space(10);
        groupTitle.addActor(new Image(skin.getDrawable("pleft")));
        Label label = new Label(BattleHelper.getLocalizedText("text_gem_trader"),
                assets.getMediumLabelStyle());
        groupTitle.addActor(label);
        label.setFontScale(0.8f);
        groupTitle.addActor(new Image(skin.getDrawable("pright")));

        // The warlock skeleton is built from cached spine data. It loops idle at 1.5x speed until
        // an appraisal puts another animation on track 0.
        AnimationStateData data = ServiceLocator.get().getInstance(SpineCache.class).getActor("black_warlock");
        Skeleton skeleton = new Skeleton(data.getSkeletonData());
        warlockActor = new AnimatedActor(assets.batches,  skeleton, new AnimationStateHolder(data));
        warlockActor.getState().setAnimation(0, "idle", true);
        warlockActor.getState().setTimeScale(1.5f);
        warlockActor.setOffset(100, 100);

        bgImage = new Image(assets.getTexture("textures/light_bg.png"));
        bgImage.setScaling(Scaling.fit);
        // The stack cell is 200 by 200, so origin 100,100 is its centre and the rotations in
        // showGem spin the light around its middle.
        bgImage.setOrigin(100, 100);
        Stack stack = new Stack();
        stack.add(bgImage);
        stack.add(warlockActor);

        Table gemInfo = new Table();
        gemInfo.defaults().space(5);

        label = new Label(BattleHelper.getLocalizedText("text_gem_appraisal_result"), assets.getMediumLabelStyle());
        gemInfo.add(label).expandX().left();
        label.setFontScale(0.8f);

        // This is a placeholder: showGem always replaces it, with "???" or with the computed
        // income.
        gemInfo.add(priceLabel = new Label("180", assets.getMediumLabelStyle())).padRight(6);
        priceLabel.setFontScale(0.8f);
        Image image = new Image(skin.getDrawable("diamond"));
        gemInfo.add(image).size(25);

        left.add(groupTitle).expandX().center().padTop(10);
        left.row();
        left.add(stack).size(200).center().expand();
        left.row();
        left.add(gemInfo).expandX().fillX().height(42).padLeft(10).padRight(10);

        Table right = new Table();
        right.setBackground(UiUtils.wrapDrawable(skin.newDrawable("body_bg1")));

        Table gemName = new Table();
        gemName.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg1")));

        gemIcon = new Image(skin.getDrawable("ic_gem_ruby"), Scaling.fit);
        gemName.add(gemIcon).size(60).pad(4, 4, 4, 4);
        VerticalGroup group = new VerticalGroup();
        group.space(5);
        group.left();
        nameLabel = new Label("", assets.getMediumLabelStyle());
        group.addActor(nameLabel);
        nameLabel.setFontScale(0.8f);

        levelLabel = new Label("", assets.getMediumLabelStyle());
        group.addActor(levelLabel);
        levelLabel.setFontScale(0.6f);

        gemName.add(group).expand().center().left();

        right.add(gemName).expandX().fillX().height(70).pad(5);
        right.row();
        right.add(preview = new RowListTable(this)).expand().fill()
                .pad(0, 5, 5, 5);

        content.add(left).size(250, 410).padRight(10);
        content.add(right).size(300, 410).padLeft(10);
        content.row();

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
        buttonStyle.disabled = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));
        buttonStyle.font = assets.getMediumFont();
        content.add(sellButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_sell_immediately"), buttonStyle)).size(300, 60).padTop(20).colspan(2);
        sellButton.addListener(buttonListener);

        // The icon is placed by absolute position on the left panel rather than in a table cell.
        // Because y counts up from the bottom, it sits near the panel's lower-left corner.
        clearButton = new ScaledImage(skin.getDrawable("ic_clear_gem"));
        clearButton.pack();
        clearButton.addListener(buttonListener);
        clearButton.setPosition(7, 47);
        left.addActor(clearButton);

        setContent(content, 90, 40, 20, 40);
        clearButtons();
        setMessage(BattleHelper.getLocalizedText("text_recycle_gem"));
    }

    public void showGem(GemInfo gem , boolean appraised) {
        this.gem = gem;
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        // The gem's colour and icon come from this entry, so gemNames must contain the gem's
        // nameId.
        ItemInfo itemInfo = profile.gemNames.get(gem.nameId);

        nameLabel.setText(BattleHelper.buildGemTip(gem));
        levelLabel.setText(BattleHelper.getFormattedText("tip_lv", gem.statSum));
        nameLabel.setColor(itemInfo.color);
        gemIcon.setDrawable(skin.getDrawable(itemInfo.icon));
        // The clear icon shows only while the player's clearGem flag is unset.
        clearButton.setShown(!profile.player.clearGem);
        preview.setGem(gem);

        elapsed = 0;
        // The clearGem flag shortens the appraisal from 3 seconds to 1.
        appraisalDuration = profile.player.clearGem ? 1 : 3;
        if (appraised) {
            warlockActor.getState().setAnimation(0, "appraisal", true);
            // back to idle once the appraisal time is over
            warlockActor.getState().addAnimation(0, "idle", true, appraisalDuration);
            priceLabel.setText("???");
            sellButton.setDisabled(true);
            appraising = true;

            // Clearing first stops a previous light animation from running alongside the new one.
            // The sequence sets full alpha and turns the light a quarter turn clockwise per
            // second, once per second of appraisal (1 or 3 times). It then fades the light out
            // over half a second.
            bgImage.clearActions();
            bgImage.addAction(Actions.sequence(Actions.alpha(1), Actions.repeat(profile.player.clearGem ? 1 : 3,
                    Actions.rotateBy(-90, 1)), Actions.fadeOut(0.5f, Interpolation.pow2Out)));
        } else {
            // Without appraisal the price is shown at once, and act() has nothing to count.
            priceLabel.setText(String.valueOf(ServiceLocator.get().getInstance(BattleSimulator.class).getIncome(gem)));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // appraising becomes true only in the appraised branch of showGem.
        if (appraising) {
            soundTimer += delta;
            elapsed += delta;
            // The timer is reset to zero rather than reduced by 0.5, so time beyond half a second
            // is dropped and ticks come slightly more than 0.5 s apart.
            if (soundTimer > 0.5f) {
                soundTimer = 0;
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_appraisaling.mp3");
            }

            // This block runs once per appraisal. Setting appraising to false stops both the ticks
            // and this reveal. The price, the enabled sell button and the finish sound therefore
            // appear together a frame after the duration passes.
            if (elapsed > appraisalDuration) {
                appraising = false;
                priceLabel.setText(String.valueOf(ServiceLocator.get().getInstance(BattleSimulator.class).getIncome(gem)));
                sellButton.setDisabled(false);
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_appraisal_ok.mp3");
            }
        }
    }
}
