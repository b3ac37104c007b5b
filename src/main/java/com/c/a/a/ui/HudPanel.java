package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screens.GameScreen;

/**
 * A home-screen HUD panel: while menuOpen is set its buttons open or toggle the top bar's side
 * menu (MenuOpenListener, MenuToggleListener), and SkillCastTask posts its payload as event 1033.
 */
class HudPanel extends Group {
    final GameScreen stage;
    boolean menuOpen;
    Object payload;

    HudPanel(GameScreen stage) {
        this.stage = stage;
    }
}
