/*
 * Checks how ActorGrid places its children: the grid's size, less padding and spacing, is split
 * evenly into cells, and children fill the cells row by row from the top.
 */
package com.framework.core.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class ActorGridTest {

    @Test
    public void cellsShareTheGridSizeLessPaddingAndSpacing() {
        // TopBar's chapter strip: 8 columns of 520 px, 100 px apart, 400 px padding on each side,
        // in a cell of 8 * 520 + 7 * 100 + 800 = 5660 px.
        ActorGrid strip = new ActorGrid(1, 8, true);
        strip.setSpacing(100, 0);
        strip.setPadding(0, 400, 10, 400);
        for (int i = 0; i < 8; i++) {
            strip.addActor(new Actor());
        }
        // The cell width is (5660 - 400 - 400 - 7 * 100) / 8 = 520, and the height is 590 minus
        // the 10 px that also sets y, giving 580.
        strip.setSize(5660, 590);
        strip.validate();
        Actor third = strip.getChildren().get(2);
        // Index 2 sits two steps of 520 + 100 = 620 to the right of the 400 px left padding, so x
        // = 1640.
        assertEquals(400 + 2 * 620, third.getX(), 0.001f);
        assertEquals(10, third.getY(), 0.001f);
        assertEquals(520, third.getWidth(), 0.001f);
        assertEquals(580, third.getHeight(), 0.001f);

        // Two columns fill row by row from the top.
        ActorGrid grid = new ActorGrid(2, 2, true);
        for (int i = 0; i < 3; i++) {
            grid.addActor(new Actor());
        }
        grid.setSize(200, 100);
        grid.validate();
        Actor second = grid.getChildren().get(1);
        Actor last = grid.getChildren().get(2);
        // Scene2d's y grows upward, so the top row's cells sit at y = 50, and the third child
        // wraps to x = 0, y = 0.
        assertEquals(100, second.getX(), 0.001f);
        assertEquals(50, second.getY(), 0.001f);
        assertEquals(0, last.getX(), 0.001f);
        assertEquals(0, last.getY(), 0.001f);
    }
}
