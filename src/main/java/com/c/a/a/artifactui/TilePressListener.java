/*
 * Gives SelectableTile a pressed look: on touch down an unselected tile is scaled to 0.9 about its
 * center, and on touch up it goes back to full size.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TilePressListener extends ClickListener {
    final SelectableTile tile;

    TilePressListener(SelectableTile owner) {
        this.tile = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
                             int pointer, int button) {
        boolean result = true;
        // A selected tile still claims the touch by returning true, but it is not scaled and
        // super.touchDown is skipped, so ClickListener does not track that press.
        if (!tile.selected) {
            if (!super.touchDown(event, x, y, pointer, button)) return false;
            // A Table draws its scale only while transform is on; touchUp turns it off again.
            tile.setTransform(true);
            tile.setOrigin(tile.getWidth() / 2, tile.getHeight() / 2);
            tile.setScale(0.9f);
        }
        return result;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Runs whether or not touchDown scaled the tile, so a selected tile is simply set to scale
        // 1.
        tile.setScale(1);
        tile.setTransform(false);
        super.touchUp(event, x, y, pointer, button);
    }

}
