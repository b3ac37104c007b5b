/*
 * Every program pairs the shared VERTEX source with a fragment made of HEADER plus a body.
 * fragment() supplies the sampled texel as c, and compile() throws with the GL log when a program
 * fails, so load() either sets all fields or stops. grayscale and gray hold the same object as
 * grayShader.
 */
package com.privodex.game.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The sprite shaders the UI switches its batch to: gray (a disabled or locked picture), highlight
 * (brightened, for the selected one), overlay (tinted toward the batch colour) and effect (an
 * additive glow). shader is the batch's own default program. Compiled once by load().
 */
public class ShaderLib {
    public static ShaderProgram shader;
    public static ShaderProgram grayShader;
    public static ShaderProgram grayscale;
    public static ShaderProgram gray;
    public static ShaderProgram highlightShader;
    public static ShaderProgram overlayShader;
    public static ShaderProgram effectShader;

    /**
     * Scaling alpha by 255/254 matches libGDX's default SpriteBatch shader. It makes up for packed
     * vertex colours, whose alpha tops out at 254.
     */
    static final String VERTEX = ""
            + "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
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

    /**
     * GL ES fragment shaders need a default float precision, and the #ifdef keeps that line out of
     * desktop GLSL.
     */
    static final String HEADER = ""
            + "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n";

    static ShaderProgram fragment(String body) {
        return compile(VERTEX, HEADER + "void main() {\n  vec4 c = texture2D(u_texture, v_texCoords);\n" + body + "}\n");
    }

    static ShaderProgram compile(String vertex, String fragment) {
        ShaderProgram program = new ShaderProgram(vertex, fragment);
        if (!program.isCompiled()) {
            throw new IllegalStateException("shader: " + program.getLog());
        }
        return program;
    }

    public static void load() {
        shader = fragment("  gl_FragColor = v_color * c;\n");
        // These are the Rec. 601 luma weights, so pure red gives l = 0.299.
        grayShader = fragment("  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = v_color * vec4(l, l, l, c.a);\n");
        grayscale = grayShader;
        gray = grayShader;
        // Channels are brightened by half and capped, so 0.8 becomes 1.0 and 0.4 becomes 0.6.
        highlightShader = fragment("  gl_FragColor = v_color * vec4(min(c.rgb * 1.5, 1.0), c.a);\n");
        // The colour sits halfway between the texel and the batch colour, while batch alpha only
        // scales the texture alpha.
        overlayShader = fragment("  gl_FragColor = vec4(mix(c.rgb, v_color.rgb, 0.5), c.a * v_color.a);\n");
        effectShader = fragment("  gl_FragColor = vec4(c.rgb * v_color.rgb + vec3(0.3) * c.a, c.a * v_color.a);\n");
    }
}
