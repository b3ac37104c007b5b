/*
 * load() builds one GridShader from ShaderLib's shared vertex source and header, then checks that
 * it compiled. If it did not, load() throws with the GL log, so a bad program fails at start
 * rather than when it is first drawn.
 */
package com.privodex.game.shader;

/**
 * Holds the outline shader (GridShader): it draws, over a sprite, the edge where its alpha
 * changes, in u_color. Compiled by load().
 */
public class ShaderCache {
    static GridShader gridShader;

    public static void load() {
        // Each pixel sums the alpha of four neighbours u_offset steps away, scales the sum by
        // u_step, clamps it to 1 and multiplies by one minus its own alpha. Only transparent
        // pixels beside opaque ones take u_color: a clear pixel with two opaque neighbours and
        // u_step 0.5 gets edge 1.
        gridShader = new GridShader(ShaderLib.VERTEX, ShaderLib.HEADER
                + "uniform vec2 u_viewportInverse;\n"
                + "uniform float u_offset;\n"
                + "uniform float u_step;\n"
                + "uniform vec3 u_color;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(u_texture, v_texCoords);\n"
                + "  float a = 0.0;\n"
                + "  vec2 o = u_offset * u_viewportInverse;\n"
                + "  a += texture2D(u_texture, v_texCoords + vec2(o.x, 0.0)).a;\n"
                + "  a += texture2D(u_texture, v_texCoords - vec2(o.x, 0.0)).a;\n"
                + "  a += texture2D(u_texture, v_texCoords + vec2(0.0, o.y)).a;\n"
                + "  a += texture2D(u_texture, v_texCoords - vec2(0.0, o.y)).a;\n"
                + "  float edge = clamp(a * u_step, 0.0, 1.0) * (1.0 - c.a);\n"
                + "  gl_FragColor = v_color * vec4(mix(c.rgb, u_color, edge), max(c.a, edge));\n"
                + "}\n");
        if (!gridShader.isCompiled()) {
            throw new IllegalStateException("shader: " + gridShader.getLog());
        }
    }
}
