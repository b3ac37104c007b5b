package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.ComponentStack;
import com.privodex.game.motion.Position;

public class StackLayoutSystem extends b_2 {

    public StackLayoutSystem() {
        super(a_2.e(ComponentStack.class, Position.class));
    }

    /**
     * Lays entries out in one centred row at the stack position plus its offset. Every slot uses
     * the first entry's sprite width.
     */
    @Override
    protected void i(f entity) {
        ComponentStack stack = Mappers.stack.a(entity);
        int size = stack.entries.size;
        if(size == 0) {
            return;
        }
        f last = stack.entries.get(0);
        // A first entry whose a is -1 is removed, and layout waits for the next pass.
        if(last.a == -1) {
            stack.entries.removeIndex(0);
            return;
        }
        ComponentSprite spriteComponent = Mappers.sprite.a(last);
        float toalWidth = spriteComponent.width * size + (stack.spacing * Math.max(0, size - 1));
        Position worldPosition = Mappers.position.a(entity);
        // For example, 3 entries of width 10 with spacing 2 give a total of 34, placing the first
        // centre at x - 12, then x, then x + 12.
        float x = worldPosition.x - (toalWidth / 2f) + stack.offsetX + (spriteComponent.width / 2f);
        float y = worldPosition.y + stack.offsetY;
        for(int i = 0; i < stack.entries.size; i++) {
            f e = stack.entries.get(i);
            if(e.a == -1) {
                stack.entries.removeValue(e, true);
                // Steps back so the entry shifted into this index is not skipped.
                i--;
                continue;
            }
            Position position = Mappers.position.a(e);
            position.x = x;
            position.y = y;
            x += (spriteComponent.width + stack.spacing);
        }
    }
}
