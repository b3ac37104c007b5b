/*
 * Builds and runs the in-game settings panel. It holds a language switch, an optional restore
 * button, music and sound rows (toggle, 0–100 slider and value label), and two checkboxes for
 * hiding damage numbers and skill effects, plus credits, rate, invite and info rows that depend on
 * feature flags. All clickable controls share one SettingsClickListener, which reads this class's
 * package-private fields, while the sliders and toggles get their own listener and key-handling
 * classes. While on stage, act calls refresh about once a second so the controls mirror
 * MusicManager and the player profile, and hide resumes the game screen.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.LabelWidget;
import com.privodex.game.security.UiUtils;

public class SettingsDialog extends BaseDialog {
    com.c.a.a.assets.DialogManager game;
    com.privodex.game.widget.ButtonWidget soundToggle;
    com.privodex.game.widget.ButtonWidget musicToggle;
    com.privodex.game.widget.ButtonWidget disableSkillCheck;
    com.privodex.game.widget.TextButtonWidget rateButton;
    private Image shareBonusIcon;
    private Image extraIcon;
    com.privodex.game.widget.ButtonWidget hideDamageCheck;
    com.privodex.game.widget.TextButtonWidget languageButton;
    com.privodex.game.widget.TextButtonWidget inviteButton;
    Slider musicSlider;
    Slider soundSlider;
    com.privodex.game.widget.TextButtonWidget creditsButton;
    com.privodex.game.widget.TextButtonWidget restoreButton;
    Label musicValueLabel;
    Label soundValueLabel;
    Label hideDamageLabel;
    Label securityCodeLabel;
    Label disableSkillLabel;
    /**
     * One shared instance; SettingsClickListener tells controls apart by identity, so every
     * control it serves must be stored in a field of this dialog.
     */
    ClickListener clickListener = new SettingsClickListener(this);
    private Label qqLabel;

    public SettingsDialog(com.c.a.a.assets.DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildUi();
    }

    private void buildUi() {
        AssetLoader assetLoader = com.framework.core.service.ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        Table table = new Table();
        // By default every row takes the full width, with 5 px spacing.
        table.defaults().space(5).expandX().fillX();

        TextButton.TextButtonStyle style1 = new TextButton.TextButtonStyle();
        style1.up = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
        style1.font = assetLoader.getFont();

        TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle();
        style2.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_red"));
        style2.font = assetLoader.getFont();

        TextButton.TextButtonStyle style3 = new TextButton.TextButtonStyle();
        style3.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_green"));
        style3.font = assetLoader.getFont();
        table.add().height(30);
        table.row();
        table.add(languageButton = new SwitchLanguageButton(this, BattleHelper.getLocalizedText("text_switch_language"), style1)).padBottom(15).height(50);
        table.row();
        languageButton.addListener(clickListener);

        // The restore row is built only when the flag is false; otherwise restoreButton stays
        // null.
        if (!com.c.a.a.assets.DebugFlags.restoreEnabled) {
            table.add(restoreButton = new com.privodex.game.widget.TextButtonWidget(BattleHelper.getLocalizedText("text_restore_purchase"), style3)).height(50);
            table.row();
            restoreButton.addListener(clickListener);
        }

        Table msb = new Table();

        Slider.SliderStyle style4 = new Slider.SliderStyle();
        // newDrawable returns copies, so zeroing their side widths below leaves the skin's shared
        // bars untouched, while the knob from getDrawable is shared.
        style4.background = skin.newDrawable("bar_brown");
        style4.knob = skin.getDrawable("cursor_pb");
        style4.knobAfter = skin.newDrawable("bar_gray");
        // Zero side widths remove the inset at both ends of these copies of the bars.
        style4.background.setLeftWidth(0);
        style4.background.setRightWidth(0);
        style4.knobAfter.setLeftWidth(0);
        style4.knobAfter.setRightWidth(0);

        // Both sliders share one style and run from 0 to 100 in steps of 1; volumes are stored as
        // 0–1, hence the factor of 100.
        musicSlider = new Slider(0, 100, 1, false, style4);
        soundSlider = new Slider(0, 100, 1, false, style4);

        // No listeners are attached yet, so these calls fire no handlers, and the value labels
        // stay empty until refresh runs. A stored volume of 0.75 puts the knob at 75.
        soundSlider.setValue(GamePrefs.getSoundVolume() * 100);
        musicSlider.setValue(GamePrefs.getMusicVolume() * 100);

        soundSlider.addListener(new SoundSliderListener(this));
        musicSlider.addListener(new MusicSliderListener(this));

        // up shows the off icon and checked shows the on icon, so checked means music enabled.
        musicToggle = new MusicToggleButton(this, skin.getDrawable("icon_music_off"), null, skin.getDrawable("icon_music_on"));
        msb.add(musicToggle);
        msb.add(musicSlider).expandX().fillX().center();
        musicValueLabel = new Label("", assetLoader.getLabelStyle());
        msb.add(musicValueLabel).padLeft(10);
        musicValueLabel.setFontScale(0.8f);
        musicValueLabel.setColor(Color.valueOf("907012"));
        table.add(msb).expandX().fillX().padTop(20);
        table.row();

        Table ssb = new Table();
        soundToggle = new SoundToggleButton(this, skin.getDrawable("icon_sound_off"), null, skin.getDrawable("icon_sound_on"));
        ssb.add(soundToggle);
        ssb.add(soundSlider).expandX().fillX().center();
        soundValueLabel = new Label("", assetLoader.getLabelStyle());
        ssb.add(soundValueLabel).padLeft(10);
        soundValueLabel.setFontScale(0.8f);
        soundValueLabel.setColor(Color.valueOf("907012"));
        table.add(ssb).expandX().fillX().padTop(15);
        table.row();

        Table ccb = new Table();
        ccb.defaults().space(8);


        ccb.add(hideDamageCheck = new com.privodex.game.widget.ButtonWidget(skin.getDrawable("checkbox2_uncheck"))).pad(5, 10,5,10);
        hideDamageCheck.getStyle().checked = skin.getDrawable("checkbox2_checked");
        ccb.add(hideDamageLabel = new Label(BattleHelper.getLocalizedText("tip_hide_damage_label"), assetLoader.getLabelStyle())).expandX().left();
        hideDamageLabel.setFontScale(0.8f);
        hideDamageLabel.setColor(Color.valueOf("733c08"));
        ccb.row();
        ccb.add(disableSkillCheck = new com.privodex.game.widget.ButtonWidget(skin.getDrawable("checkbox2_uncheck"))).pad(0,10,0,10);
        ccb.add(disableSkillLabel = new Label(BattleHelper.getLocalizedText("tip_disable_skill_effect"), assetLoader.getLabelStyle())).expandX().left();
        disableSkillCheck.getStyle().checked = skin.getDrawable("checkbox2_checked");
        disableSkillLabel.setFontScale(0.8f);
        disableSkillLabel.setColor(Color.valueOf("733c08"));
        table.add(ccb).expandX().fillX().padTop(5);

        table.row();

        // The labels get the listener too, so clicking the text toggles its box.
        hideDamageCheck.addListener(clickListener);
        disableSkillCheck.addListener(clickListener);
        hideDamageLabel.addListener(clickListener);
        disableSkillLabel.addListener(clickListener);

        // rateButton and creditsButton exist only under this flag; refreshTexts checks rateButton
        // for null.
        if (com.c.a.a.assets.DebugFlags.creditsEnabled) {
            TextButton.TextButtonStyle style5 = new TextButton.TextButtonStyle();
            style5.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple"));
            style5.font = assetLoader.getFont();

            Table ccb2 = new Table();
            ccb2.defaults().space(5);
            ccb2.add(creditsButton = new com.privodex.game.widget.TextButtonWidget(BattleHelper.getLocalizedText("text_credits"), style5)).expand().fill().padRight(5);
            ccb2.add(rateButton = new com.privodex.game.widget.TextButtonWidget(rateText(), style1)).expand().fill().padLeft(5);
            table.add(ccb2).padBottom(5).height(50).padTop(30).expandX().fillX();
            rateButton.addListener(clickListener);
            creditsButton.addListener(clickListener);
            table.row();

        } else {
            // An empty cell with the same height and padding keeps the panel height unchanged when
            // those buttons are absent.
            table.add().padBottom(5).height(50).padTop(30);
            table.row();
        }

        if (com.c.a.a.assets.DebugFlags.inviteEnabled) {
            table.add(inviteButton = new com.privodex.game.widget.TextButtonWidget(inviteText(), style3)).height(50).padTop(10);
            inviteButton.addListener(clickListener);
            table.row();
            if (!com.c.a.a.assets.DebugFlags.isMobileVersion){
                // The icon is a child drawn over the button, 20 px from its left edge and 6 px up.
                final Image icon = new Image(skin.getDrawable(com.c.a.a.assets.DebugFlags.facebookBuild ? "ic_facebook" : "ic_weixin"));
                icon.pack();
                icon.setPosition(20, 6);
                inviteButton.addActor(icon);
            }

        }

        // The info label is built only when the flag is false; otherwise a 20 px spacer takes its
        // place and qqLabel stays null.
        if (!com.c.a.a.assets.DebugFlags.qqEnabled) {
            table.add(qqLabel = new Label(qqText(), assetLoader.getLabelStyle())).left().padLeft(10).padTop(15);
            qqLabel.setFontScale(0.8f);
            qqLabel.setColor(Color.valueOf("7f671e"));
            table.row();
        } else {
            table.add().padTop(5).height(20);
            table.row();
        }

        // Placed at a fixed position inside the table, outside its cell layout
        securityCodeLabel = new LabelWidget(BattleHelper.getLocalizedText("text_security_code"), assetLoader.getLabelStyle());
        securityCodeLabel.setFontScale(0.8f);
        securityCodeLabel.setColor(Color.valueOf("7f671e"));
        securityCodeLabel.pack();
        // pack sizes the label to its text, which also gives it a hit area for clicks.
        securityCodeLabel.setPosition(300, 6);
        securityCodeLabel.addListener(clickListener);
        table.addActor(securityCodeLabel);

        // A trailing expanding cell absorbs leftover height, so the rows stay packed at the top.
        table.add().expand();

        // Pulsing hint icon shown until the share bonus has been claimed
        if (!com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).player.rate5 && com.c.a.a.assets.DebugFlags.creditsEnabled && !com.c.a.a.assets.DebugFlags.isMobileVersion && !DragonConfig.channelWhitelist.contains(com.c.a.a.assets.DebugFlags.channelName)) {
            shareBonusIcon = new Image(skin.getDrawable("ic_share_bonus"));
            // The y position depends on whether the invite row exists: 146 with it, 76 without.
            shareBonusIcon.setPosition(420, com.c.a.a.assets.DebugFlags.inviteEnabled ? 146 : 76);
            // The icon shrinks to 0.8 over 0.5 s and grows back to 1 over 0.5 s, a one-second
            // cycle that repeats until refresh removes it.
            shareBonusIcon.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(0.8f, 0.8f, 0.5f),
                    Actions.scaleTo(1f, 1f, 0.5f)
            )));
            // The icon is added to the dialog itself, not the table, so its position is in dialog
            // coordinates.
            addActor(shareBonusIcon);
        }

        musicToggle.addListener(clickListener);
        soundToggle.addListener(clickListener);
        setContent(table, 80, 40, 0, 40);
        clearButtons();
        setPreferredSize(500, 350);
        setMessage(BattleHelper.getLocalizedText("text_settings"));
    }

    /**
     * Copies the current audio and profile state into the controls. A slider whose value differs
     * fires its listener, which writes the same volume back. setChecked is not a click, so the
     * ClickListener does not replay sounds or change prefs here.
     */
    public void refresh() {
        GameProfile GameProfile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        MusicManager musicManager = com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class);
        // The cast truncates, so a volume of 0.456 shows "45".
        soundValueLabel.setText(String.valueOf((int) (musicManager.getSoundVolume() * 100)));
        musicValueLabel.setText(String.valueOf((int) (musicManager.getMusicVolume() * 100)));
        soundSlider.setValue(musicManager.getSoundVolume() * 100);
        musicSlider.setValue(musicManager.getMusicVolume() * 100);
        musicToggle.setChecked(musicManager.getMusicEnabled());
        soundToggle.setChecked(musicManager.getSoundEnabled());

        // Drops the pulsing hint once the reward flag is set, whichever path set it.
        if (GameProfile.player.rate5 && shareBonusIcon != null) {
            shareBonusIcon.remove();
            shareBonusIcon = null;
        }

        if (GameProfile.player.invited && extraIcon != null) {
            extraIcon.remove();
            extraIcon = null;
        }

        hideDamageCheck.setChecked(GameProfile.player.hideDmgLabel);
        disableSkillCheck.setChecked(GameProfile.player.isEnabled());
    }


    /**
     * Seconds since the last refresh.
     */
    float actTimer;

    @Override
    public void act(float delta) {
        super.act(delta);
        actTimer += delta;
        // Throttles refresh to about once a second: at 60 fps, roughly 60 frames of 0.0167 s pass
        // before the sum exceeds 1. The timer then restarts at 0, dropping the overshoot.
        if (actTimer > 1f) {
            actTimer = 0;
            refresh();
        }
    }

    /**
     * Re-reads localized strings for the title, language button and hide-damage label, and also
     * for the rate, invite and info controls when they exist.
     */
    public void refreshTexts() {
        setMessage(BattleHelper.getLocalizedText("text_settings"));
        languageButton.setText(BattleHelper.getLocalizedText("text_switch_language"));
        hideDamageLabel.setText(BattleHelper.getLocalizedText("tip_hide_damage_label"));
        if (rateButton != null) {
            rateButton.setText(rateText());
        }
        if (inviteButton != null) {
            inviteButton.setText(inviteText());
        }
        if (qqLabel != null) {
            qqLabel.setText(qqText());
        }
    }

    /**
     * Mobile builds reuse the rate button for gamepad help, matching SettingsClickListener.
     */
    private static String rateText() {
        return BattleHelper.getLocalizedText(com.c.a.a.assets.DebugFlags.isMobileVersion ? "tip_gamepad_op" : "text_rateme");
    }

    /**
     * With sharing enabled, language id 2 gets fixed literals and other languages get the
     * localized text, but the mobile flag forces its own literal in both cases; without sharing
     * the result is always the localized text.
     */
    private static String inviteText() {
        if (com.c.a.a.assets.GameState.config.shareEnabled) {
            if (BattleHelper.getLanguageId() == 2) {
                return com.c.a.a.assets.DebugFlags.isMobileVersion ? "手机版" : "面对面分享给好友";
            } else {
                return com.c.a.a.assets.DebugFlags.isMobileVersion ? "手机版" : BattleHelper.getLocalizedText("text_invite_friends");
            }
        } else {
            return BattleHelper.getLocalizedText("text_invite_friends");
        }
    }

    /** The localized text, or platformConfig.qqGroup when it contains "QQ". */
    private static String qqText() {
        String text = BattleHelper.getLocalizedText("text_qqqun");
        if (text.contains("QQ")) {
            text = com.c.a.a.assets.GameState.config.qq;
        }
        return text;
    }

    @Override

    public void hide() {
        super.hide();
        // Closing settings resumes the game screen, whatever closed the dialog.
        game.getGameApp().getGameScreen().resumeGame();
    }
}
