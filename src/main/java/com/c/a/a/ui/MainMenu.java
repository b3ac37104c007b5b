package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.screens.KeyInputScreen;

/**
 * The main menu of KeyInputScreen: a "start game" line over the whole screen. A tap anywhere, or
 * centre/enter on the focused line, plays (PlayClickListener); back asks to leave (ExitLabel). Taps
 * are taken once the menu has faded in.
 */
public class MainMenu extends Table {
    public final KeyInputScreen screen;
    /** The actor that gets the keyboard focus. */
    public final Actor focusActor;
    /** The menu is the screen's top view, so back means leaving the game. */
    public boolean atRoot = true;
    boolean inputEnabled;

    public MainMenu(KeyInputScreen screen) {
        this.screen = screen;
        setFillParent(true);
        setTouchable(Touchable.enabled);
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Label.LabelStyle style = new Label.LabelStyle(assets.getTitleFont(), Color.WHITE);
        ExitLabel startLabel = new ExitLabel(this, BattleHelper.getString("text_start_game"), style);
        add(startLabel).expand().bottom().padBottom(120);
        focusActor = startLabel;
        addListener(new PlayClickListener(this));
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                inputEnabled = true;
            }
        })));
    }
}
