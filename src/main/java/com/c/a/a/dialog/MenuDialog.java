/*
 * Builds the pause menu dialog. It has an optional group-text line, resume, restart and exit
 * buttons, and music and sound rows that each have an on/off toggle, a 0 to 100 slider and a value
 * label. It may also have a rate button and a pulsing share-bonus badge. One MenuClickListener
 * serves every button and toggle and reads the package-level widget fields to tell them apart.
 * refresh() syncs labels, sliders and toggles with MusicManager, drops the badge once rate5 is set
 * and enables restart only for certain mission types. Hiding the dialog also resumes the game
 * state and pops the current screen.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.framework.core.service.ServiceLocator;

public class MenuDialog extends BaseDialog {

    TextButtonWidget resumeButton;
    TextButtonWidget restartButton;
    TextButtonWidget exitButton;
    TextButtonWidget rateButton;
    TextButtonWidget extraButton;
    /**
     * MenuClickListener removes and nulls this field after a rate press. bonusIcon points to the
     * same image so refresh() can still remove it.
     */
    Image shareBonusImage;
    private Image bonusIcon;
    ButtonWidget soundToggle;
    ButtonWidget musicToggle;
    Slider musicSlider;
    Slider soundSlider;
    Label musicValueLabel;
    Label soundValueLabel;
    /**
     * A single instance is attached to every button and toggle below.
     */
    ClickListener listener = new MenuClickListener(this);
    DialogManager game;

    public MenuDialog(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        Table content = new Table();

        content.defaults().space(5).expandX().fillX();

        // The disabled drawable matters for the restart button, which refresh() can disable.
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
        buttonStyle.font = assets.getMediumFont();
        buttonStyle.disabled = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));

        TextButtonStyle cancelStyle = new TextButtonStyle();
        cancelStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_red"));
        cancelStyle.font = assets.getMediumFont();

        TextButtonStyle okStyle = new TextButtonStyle();
        okStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_green"));
        okStyle.font = assets.getMediumFont();

        if (!DebugFlags.qqHidden) {
            String text = BattleHelper.getLocalizedText("text_qqqun");
            // When the localized text mentions QQ, the group text from GameState.config (qq) is
            // used instead.
            text = text.contains("QQ") ? GameState.config.qq : text;
            Label label = new Label(text, assets.getMediumLabelStyle());
            content.add(label).center().padTop(5);
            label.setFontScale(0.7f);
            label.setColor(Color.valueOf("7f671e"));
            label.setAlignment(Align.center);
            content.row();
        } else {
            content.add().padTop(5).height(20);
            content.row();
        }

        content.add(resumeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_resume"), buttonStyle)).padBottom(15).height(50);
        content.row();

        content.add(restartButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_restart"), buttonStyle)).padBottom(15).height(50);
        content.row();

        content.add(exitButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_exit"), cancelStyle)).height(50);
        content.row();

        Table toggles = new Table();
        // Both sliders share this one style object.
        SliderStyle sliderStyle = new SliderStyle();
        sliderStyle.background = skin.newDrawable("bar_brown");
        sliderStyle.knob = skin.getDrawable("cursor_pb");
        sliderStyle.knobAfter = skin.newDrawable("bar_gray");
        // Zero side widths remove the inset at both ends of these copies of the bars.
        sliderStyle.background.setLeftWidth(0);
        sliderStyle.background.setRightWidth(0);
        sliderStyle.knobAfter.setLeftWidth(0);
        sliderStyle.knobAfter.setRightWidth(0);

        // The sliders run from 0 to 100 in steps of 1. The preferences and MusicManager hold
        // volume as a fraction, hence the multiplication by 100 here and in refresh(). For
        // example, a stored 0.35 puts the knob at 35.
        musicSlider = new Slider(0, 100, 1, false, sliderStyle);
        soundSlider = new Slider(0, 100, 1, false, sliderStyle);
        soundSlider.setValue(GamePrefs.getSoundVolume() * 100);
        musicSlider.setValue(GamePrefs.getMusicVolume() * 100);

        soundSlider.addListener(new MusicVolumeListener(this));
        musicSlider.addListener(new SfxVolumeListener(this));

        toggles.add(musicToggle = new ButtonWidget(skin.getDrawable("icon_music_off"), null, skin.getDrawable("icon_music_on")));
        toggles.add(musicSlider).expandX().fillX().center();
        toggles.add(musicValueLabel = new Label("", assets.getMediumLabelStyle())).padLeft(10);
        musicValueLabel.setFontScale(0.8f);
        musicValueLabel.setColor(Color.valueOf("907012"));
        content.add(toggles).expandX().fillX().padTop(30);
        content.row();

        Table soundToggles = new Table();
        soundToggles.add(soundToggle = new ButtonWidget(skin.getDrawable("icon_sound_off"), null, skin.getDrawable("icon_sound_on")));
        soundToggles.add(soundSlider).expandX().fillX().center();
        soundToggles.add(soundValueLabel = new Label("", assets.getMediumLabelStyle())).padLeft(10);
        soundValueLabel.setFontScale(0.8f);
        soundValueLabel.setColor(Color.valueOf("907012"));
        content.add(soundToggles).expandX().fillX().padTop(25);
        content.row();

        if (DebugFlags.rateEnabled) {
            content.add(rateButton = new TextButtonWidget(BattleHelper.getLocalizedText(DebugFlags.gamepadMode ? "tip_gamepad_op" : "text_rateme"), buttonStyle)).padBottom(15).height(50).padTop(30);
            rateButton.addListener(listener);
            content.row();
        } else {
            content.add().padBottom(15).height(50).padTop(30);
            content.row();
        }

        // This expanding empty cell takes the spare height, pushing the rows above it to the top.
        content.add().expand();

        // The badge appears only when the player has not rated, rating is on, gamepad mode is off,
        // and the channel is not whitelisted.
        if (!ServiceLocator.get().getInstance(GameProfile.class).player.rate5 && DebugFlags.rateEnabled
                && !DebugFlags.gamepadMode && !DragonConfig.channelWhitelist.contains(DebugFlags.channelName)) {
            shareBonusImage = new Image(skin.getDrawable("ic_share_bonus"));
            // The badge is added straight to the dialog at a fixed position, outside the content
            // table.
            shareBonusImage.setPosition(400, 60);
            // The badge pulses forever between 80% and full size, half a second each way.
            shareBonusImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
            addActor(shareBonusImage);
            bonusIcon = shareBonusImage;
        }

        // These listeners are attached after the widgets exist. The rate button got the same
        // listener earlier, and only when it was created.
        resumeButton.addListener(listener);
        restartButton.addListener(listener);
        exitButton.addListener(listener);
        musicToggle.addListener(listener);
        soundToggle.addListener(listener);

        setContent(content, 80, 40, 0, 40);
        clearButtons();
        setPreferredSize(500, 600);
        setMessage(BattleHelper.getLocalizedText("text_menu"));
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        MusicManager manager = ServiceLocator.get().getInstance(MusicManager.class);
        // Casting truncates, so a volume of 0.349 shows as 34.
        soundValueLabel.setText(String.valueOf((int) (manager.getSoundVolume() * 100)));
        musicValueLabel.setText(String.valueOf((int) (manager.getMusicVolume() * 100)));
        soundSlider.setValue(manager.getSoundVolume() * 100);
        musicSlider.setValue(manager.getMusicVolume() * 100);
        musicToggle.setChecked(manager.getMusicEnabled());
        soundToggle.setChecked(manager.getSoundEnabled());
        // The badge goes away once rate5 is set, even if the rate button was never pressed in this
        // menu.
        if (profile.player.rate5 && bonusIcon != null) {
            bonusIcon.remove();
            bonusIcon = null;
        }

        // restart is only offered for these stage types
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        // For example, mission type 3 disables restart, while type 101 leaves it enabled.
        // BattleState must already hold missionData when refresh() runs.
        boolean disabled = !(battle.missionData.type == 1
                || battle.missionData.type == 2
                || battle.missionData.type == 6
                || battle.missionData.type == 101
                || battle.missionData.type == 102
                || battle.missionData.type == 103);
        restartButton.setDisabled(disabled);
    }

    /** Opens this menu the way the manager's pause does (the back key and the HUD's menu button). */
    public void open() {
        game.showPauseMenu();
    }

    @Override
    public void hide() {
        // Every hide, not only the resume button, resumes the game state and pops a screen from
        // the screen manager.
        super.hide();
        game.getGameApp().getGameState().resume();
        game.getGameApp().getScreenManager().popScreen();
    }
}
