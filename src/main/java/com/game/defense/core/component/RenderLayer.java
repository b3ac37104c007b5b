/*
 * Lists render layers. getIndex returns the declaration position, so BACKGROUND is 0 and PARTICLES
 * is 13, and reordering the constants changes every index.
 */
package com.game.defense.core.component;

/**
 * 渲染层级
 */
public enum RenderLayer {
    BACKGROUND,
    DEFAULT,
    FIGHTLINE_TOP_DEFENDER,
    FIGHTLINE_TOP_MONSTER,
    FIGHTLINE_MIDDLE_DEFENDER,
    FIGHTLINE_MIDDLE_MONSTER,
    ACTORS_HERO,
    ACTORS_2,
    ACTORS_3,
    FIGHTLINE_BOTTOM_DEFENDER,
    FIGHTLINE_BOTTOM_MONSTER,
    BOSS,
    DECORATOR,
    PARTICLES;

    public int getIndex() {
        return this.ordinal();
    }
}
