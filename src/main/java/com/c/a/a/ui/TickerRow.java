/*
 * Holds one layer of chapter scenery and shifts it sideways as the background scrolls. populate
 * builds an image for each slot whose layer equals slot and keeps the SlotInfo on it as its user
 * object; scroll reads that base x, adds the offset times scale, and wraps images that have left
 * on the left.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.game.data.ChapterInfo;
import com.game.data.SlotInfo;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class TickerRow extends WidgetGroup {
    final int slot;
    final float scale;
    final ScrollingBackground owner;
    Array<Image> images;

    public TickerRow(ScrollingBackground owner, int slot, float scale) {
        this.owner = owner;
        this.slot = slot;
        this.scale = scale;
        this.images = new Array();
    }

    public void scroll(float offset, float ChapterWidth) {
        // scale sets how fast this layer moves for a given offset.
        float move = offset * this.scale;

        for(int i = 0; i < this.images.size; ++i) {
            Image image = this.images.get(i);
            SlotInfo slotInfo = (SlotInfo)image.getUserObject();
            float nextPos = slotInfo.x + move;
            if (slotInfo.width + nextPos < 0.0F) {
                // Wrap images that left the screen on the left back by whole chapter widths
                int times = (int)((slotInfo.width + nextPos) / ChapterWidth);
                // With width 100, ChapterWidth 1000, x 50 and move -2300: nextPos -2250, sum
                // -2150, times -2, so 3000 is added and the image lands at 750.
                nextPos += (Math.abs(times) + 1) * ChapterWidth;
            }

            image.setX(nextPos);
        }

    }

    public void populate(ChapterInfo metaData, Array<SlotInfo> slots) {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        TextureAtlas atlas = assets.getAtlas(metaData.decoRes);
        // Drops children and the image list, so repopulating keeps no images from an earlier
        // chapter.
        this.clear();
        this.images.clear();

        for(int i = 0; i < slots.size; ++i) {
            SlotInfo slotInfo = slots.get(i);
            if (slotInfo.layer == this.slot) {
                Image image = new Image(atlas.findRegion(slotInfo.name));
                image.setSize(slotInfo.width, slotInfo.height);
                // A negative y anchors from the row's top: height 200, slot height 50 and y -10
                // give 141, so the row's height must be set before populate.
                if (slotInfo.y < 0.0F) {
                    image.setPosition(slotInfo.x, this.getHeight() - slotInfo.height + slotInfo.y + 1.0F);
                } else {
                    image.setPosition(slotInfo.x, slotInfo.y);
                }

                image.setUserObject(slotInfo);
                this.addActor(image);
                this.images.add(image);
            }
        }

    }
}
