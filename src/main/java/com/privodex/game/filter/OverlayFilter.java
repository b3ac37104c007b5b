package com.privodex.game.filter;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The skeleton shader of ColorFadeSystem's type 6: the picture half-way toward the skeleton
 * colour, with the colour's alpha as opacity. Compiled on first use, on the render thread.
 */
public class OverlayFilter {
    public static final ShaderProgram instance = TintFilter.compile(
            "  gl_FragColor = vec4(mix(c.rgb, v_color.rgb, 0.5), c.a * v_color.a);\n");
}
