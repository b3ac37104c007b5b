package com.privodex.game.filter;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The skeleton shader of ColorFadeSystem's flash: each pixel keeps its own alpha and is mixed
 * toward the skeleton colour by that colour's alpha (alpha 0 leaves the picture as it is).
 * Compiled on first use, on the render thread.
 */
public class TintFilter {
    public static final ShaderProgram instance = compile(
            "  gl_FragColor = vec4(mix(c.rgb, v_color.rgb, v_color.a), c.a);\n");

    static ShaderProgram compile(String body) {
        String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "void main() {\n"
                + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "  v_color.a = v_color.a * (255.0/254.0);\n"
                + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "}\n";
        String fragment = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main() {\n  vec4 c = texture2D(u_texture, v_texCoords);\n" + body + "}\n";
        ShaderProgram program = new ShaderProgram(vertex, fragment);
        if (!program.isCompiled()) {
            throw new IllegalStateException("filter shader: " + program.getLog());
        }
        return program;
    }
}
