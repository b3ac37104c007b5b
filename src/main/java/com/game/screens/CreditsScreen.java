/*
 * Shows a fixed health-advisory table with small publication labels in the corners, fades it in,
 * holds it, fades it out, and then runs a DeferredRunnable. While the screen acts, it keeps
 * driving AssetLoader.update and calls init once loading reports done. The font is built in the
 * constructor with only the listed glyphs and is disposed in onHide. closeScreen stops the table's
 * actions and asks the game for the offline screen.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.game.client.main.MainGame;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;

public class CreditsScreen extends Scene {
    BitmapFont font;
    AssetLoader assets;
    Table table;
    MainGame game;

    public CreditsScreen(MainGame game) {
        this.game = game;
        assets = ServiceLocator.instance().getInstance(AssetLoader.class);
        // Every glyph the screen's font has to contain
        String characters = "-PGISBNM健康游戏忠告抵制不良游戏拒绝盗版游戏,注意自我保护谨防上当受骗适度游戏益脑沉迷游戏伤身合理安排时间享受健康生活审批文号: 新广出审[2016]4306号软著登记号: 2016SR197292著作权人: 示例游戏工作室出版单位名称:样本出版社网游备字8";
        // The localized labels below use this same font, so their text must also be covered by the
        // character list above.
        font = UiUtils.createFont(Gdx.files.internal(AssetLoader.fontPath), 35, characters);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        table = new Table();
        table.defaults().space(26f);
        table.add(new Label("健康游戏忠告", style)).colspan(2).center().padBottom(20f);
        table.row();
        table.add(new Label("抵制不良游戏", style));
        table.add(new Label("拒绝盗版游戏", style));
        table.row();
        table.add(new Label("注意自我保护", style));
        table.add(new Label("谨防上当受骗", style));
        table.row();
        table.add(new Label("适度游戏益脑", style));
        table.add(new Label("沉迷游戏伤身", style));
        table.row();
        table.add(new Label("合理安排时间", style));
        table.add(new Label("享受健康生活", style));
        // Sized before positioning because the position is computed from getWidth and getHeight.
        table.setSize(880f, 560f);
        table.addListener(new BackClickListener(this));
        // Centers the table, raised by 40: on a 1280-wide screen its left edge sits at (1280 −
        // 880) / 2 = 200.
        table.setPosition((GameConfig.screenWidth - table.getWidth()) / 2f, (GameConfig.screenHeight - table.getHeight()) / 2f + 40f);
        addActor(table);

        Label leftWriting = new Label(BattleHelper.getLocalizedText("text_ruanzhu"), style);
        leftWriting.setPosition(15f, 60f);
        leftWriting.setFontScale(0.5f);
        // pack after setFontScale so the label's size matches the half-size text.
        leftWriting.pack();
        addActor(leftWriting);
        Label leftNumber = new Label("文网游备字 [2017]M-RPG 0136号", style);
        leftNumber.setFontScale(0.5f);
        leftNumber.pack();
        leftNumber.setPosition(15f, 35f);
        addActor(leftNumber);
        Label leftPub = new Label(BattleHelper.getLocalizedText("text_publish_num"), style);
        leftPub.setPosition(15f, 10f);
        leftPub.setFontScale(0.5f);
        leftPub.pack();
        addActor(leftPub);
        Label rightNumber = new Label("ISBN:978-7-7979-2867-0", style);
        rightNumber.setFontScale(0.5f);
        rightNumber.pack();
        // Right-hand labels are packed before positioning because their x is measured back from
        // the screen width by their own width plus a 15 margin.
        rightNumber.setPosition(getWidth() - rightNumber.getWidth() - 15f, 60f);
        addActor(rightNumber);
        Label rightWriting = new Label(BattleHelper.getLocalizedText("text_zhuzuoquanren"), style);
        rightWriting.setFontScale(0.5f);
        rightWriting.pack();
        rightWriting.setPosition(getWidth() - rightWriting.getWidth() - 15f, 35f);
        addActor(rightWriting);
        Label rightPub = new Label(BattleHelper.getLocalizedText("text_publish_org"), style);
        rightPub.setFontScale(0.5f);
        rightPub.pack();
        rightPub.setPosition(getWidth() - rightPub.getWidth() - 15f, 10f);
        addActor(rightPub);
    }

    /**
     * Clears the table's pending actions before the game switches screens.
     */
    final void closeScreen() {
        table.clearActions();
        game.showOfflineScreen();
    }

    @Override
    public void onHide() {
        super.onHide();
        // The font is created only in the constructor, so once hidden this instance's labels refer
        // to a disposed font.
        font.dispose();
    }

    @Override
    public void act(float delta) {
        // init is called on every frame in which update returns true.
        if (assets.update()) {
            assets.init();
        }
        super.act(delta);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts from alpha 0, fades in for 0.3 s, holds 2 s and fades out for 0.4 s, so
        // DeferredRunnable runs about 2.7 s after show.
        addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.3f, Interpolation.pow2Out), Actions.delay(2f), Actions.fadeOut(0.4f), Actions.run(new DeferredRunnable(this))));
    }
}
