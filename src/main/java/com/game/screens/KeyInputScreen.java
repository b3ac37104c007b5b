/*
 * Scene that shows the main menu and gives keyboard focus to its focus actor. The BackKeyListener
 * is added to the input multiplexer in onShow and removed in onHide, so back and escape keys reach
 * it only while this screen is showing.
 */
package com.game.screens;

import com.badlogic.gdx.InputAdapter;
import com.engine.base.scene.Scene;
import com.game.client.main.MainGame;
import com.c.a.a.ui.MainMenu;

public class KeyInputScreen extends Scene {
    MainGame game;
    MainMenu root;
    /**
     * One instance is kept, so onHide removes the same processor that onShow added.
     */
    protected InputAdapter inputHandler = new BackKeyListener(this);

    public KeyInputScreen(MainGame game) {
        this.game = game;
        root = new MainMenu(this);
        setContent(root);
        setKeyboardFocus(root.focusActor);
    }

    @Override
    public void onHide() {
        super.onHide();
        getInputMultiplexer().removeProcessor(inputHandler);
    }

    public MainGame getGame() {
        return game;
    }

    @Override
    public void onShow() {
        super.onShow();
        getInputMultiplexer().addProcessor(inputHandler);
    }
}
