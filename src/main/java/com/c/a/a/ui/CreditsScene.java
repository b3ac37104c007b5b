/*
 * Builds the full-screen credits overlay: a black backdrop covering the whole group, with a
 * centred table of the studio heading and three credit lines above it. There are two ways to close
 * it, and both call the HUD manager's hideBanner. One is a click on the backdrop through
 * CreditsClickListener. The other is a closing key handled by the CreditsLabel heading. The HUD
 * manager is kept from the constructor so that both handlers can reach it.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.HudManager;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;

public class CreditsScene extends WidgetGroup implements Marker {
    HudManager screen;

    public CreditsScene(HudManager p_screen) {
        screen = p_screen;
        // The size must be set before buildCredits, which centres the table using getWidth and
        // getHeight.
        setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        buildCredits();
    }

    private void buildCredits() {
        AssetLoader assets = ServiceLocator.container().getInstance(AssetLoader.class);
        Table content = new Table();
        // The font is generated only with the glyphs the credits need
        BitmapFont font = UiUtils.createFont(Gdx.files.internal(AssetLoader.fontPath), 50, "Design&Artist&ProgramWangLeiSunHaoFangLiu\u7f8e\u672f\u7b56\u5212\u7a0b\u5e8f\u738b\u78ca\u5218\u82b3\u5b59\u6d69MaplewoodGames\u67ab\u6728\u6e38\u620f\u6570\u503c\u540e\u7aef:");
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

        content.defaults().space(20.0F);
        content.add(new CreditsLabel(this, BattleHelper.getLocalizedText("text_playit_studio"), labelStyle)).center();
        content.row();
        // An empty cell 40 units tall separates the heading from the names.
        content.add().height(40.0F);
        content.row();
        Label credits1 = new Label(BattleHelper.getLocalizedText("text_wanglei"), labelStyle);
        content.add(credits1).center();
        credits1.setFontScale(0.7F);
        content.row();
        Label credits2 = new Label(BattleHelper.getLocalizedText("text_liufang"), labelStyle);
        content.add(credits2).center();
        credits2.setFontScale(0.7F);
        content.row();
        Label credits3 = new Label(BattleHelper.getLocalizedText("text_sunhao"), labelStyle);
        content.add(credits3).center();
        credits3.setFontScale(0.7F);
        content.row();
        content.center();
        // With the table untouchable, clicks over the text fall through to the backdrop and still
        // close the credits.
        content.setTouchable(Touchable.disabled);
        Image bg = new ImageWidget(assets.getSkin().getDrawable("color_black"), Scaling.fill);
        bg.addListener(new CreditsClickListener(this));
        bg.setFillParent(true);
        content.setSize(GameConfig.screenWidth / 2, 500.0F);
        // Centres the table horizontally and lifts it 50 units above the vertical centre; e.g. on
        // a 1280x720 screen the table is 640x500, so x = (1280 - 640) / 2 = 320 and y = (720 -
        // 500) / 2 + 50 = 160.
        content.setPosition((getWidth() - content.getWidth()) / 2.0F, (getHeight() - content.getHeight()) / 2.0F + 50.0F);
        // The backdrop is added first so that the table draws on top of it.
        addActor(bg);
        addActor(content);
    }
}
