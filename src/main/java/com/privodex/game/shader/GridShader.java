/*
 * Shader program that loads fixed grid settings into its uniforms each time it is bound: the
 * viewport inverse vector, an offset of 0.5, a step of 0.25 and a colour.
 */
package com.privodex.game.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

class GridShader extends ShaderProgram {
    Vector2 viewportInverse = new Vector2(0.005f, 0.005f);
    Vector3 color = new Vector3(1, 0, 0);

    GridShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void begin() {
        // The uniforms are set after super.begin() because setUniformf needs the program to be
        // bound.
        super.begin();
        this.setUniformf("u_viewportInverse", this.viewportInverse);
        this.setUniformf("u_offset", 0.5f);
        this.setUniformf("u_step", 0.25f);
        this.setUniformf("u_color", this.color);
    }
}
