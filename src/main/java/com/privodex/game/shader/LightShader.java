package com.privodex.game.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The spotlight: a full-screen dark sprite drawn with it stays clear inside a circle. Uniform
 * u_light = (x, y, radius), x and y in the sprite's texture coordinates (0..1, y down), the
 * radius in the same units.
 */
public class LightShader {
    public static ShaderProgram shader;

    public static void load() {
        shader = ShaderLib.compile(ShaderLib.VERTEX, ShaderLib.HEADER
                + "uniform vec3 u_light;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(u_texture, v_texCoords);\n"
                + "  float d = distance(v_texCoords, u_light.xy);\n"
                + "  float a = smoothstep(u_light.z * 0.8, u_light.z, d);\n"
                + "  gl_FragColor = v_color * vec4(c.rgb, c.a * a);\n"
                + "}\n");
    }
}
