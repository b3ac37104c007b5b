/*
 * Lays out the active entries of a stack in one horizontal row, centred on the stack's position
 * plus its offset, with every entry at the same y. Every step between entries uses the first
 * entry's sprite width plus the stack's spacing. Inactive entries are removed from the list as the
 * layout runs.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.ComponentStack;
import com.privodex.game.motion.Position;

public class StackLayoutSystem extends EntityProcessingSystem {

    public StackLayoutSystem() {
        super(Aspect.getAspectForAll(ComponentStack.class, Position.class));
    }

    @Override
    protected void process(Entity entity) {
        ComponentStack stack = Mappers.stack.get(entity);
        int size = stack.entries.size;
        if(size == 0) {
            return;
        }
        Entity last = stack.entries.get(0);
        // An inactive first entry is removed and layout waits for the next frame, because that
        // entry's width sets the spacing.
        if(!last.isActive()) {
            stack.entries.removeIndex(0);
            return;
        }
        ComponentSprite spriteComponent = Mappers.sprite.get(last);
        // Example: 3 entries of width 20 with spacing 5 span 70, so the first centre lands at
        // position.x - 35 + 10, which is position.x - 25, plus offsetX.
        float toalWidth = spriteComponent.width * size + (stack.spacing * Math.max(0, size - 1));
        Position worldPosition = Mappers.position.get(entity);
        float x = worldPosition.x - (toalWidth / 2f) + stack.offsetX + (spriteComponent.width / 2f);
        float y = worldPosition.y + stack.offsetY;
        for(int i = 0; i < stack.entries.size; i++) {
            Entity e = stack.entries.get(i);
            if(!e.isActive()) {
                stack.entries.removeValue(e, true);
                // Stepping i back revisits the slot that the next entry moved into after the
                // removal.
                i--;
                continue;
            }
            Position position = Mappers.position.get(e);
            position.x = x;
            position.y = y;
            x += (spriteComponent.width + stack.spacing);
        }
    }
}
