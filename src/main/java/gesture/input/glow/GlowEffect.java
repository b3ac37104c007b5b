package gesture.input.glow;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;

/**
 * A glow under the finger: a square of twice the radius around the target, textured with the
 * texture bound to unit 0 by the caller (a radial gradient) and tinted with color. Blending is the
 * caller's to set.
 */
public class GlowEffect {
    public float radius;
    public Color color = new Color(Color.WHITE);
    private final Vector2 target = new Vector2();
    private ImmediateModeRenderer20 renderer;

    public void setTarget(Vector2 target) {
        this.target.set(target);
    }

    public void render(Camera camera) {
        if (renderer == null) {
            renderer = new ImmediateModeRenderer20(4, false, true, 1);
        }
        float x0 = target.x - radius, y0 = target.y - radius;
        float x1 = target.x + radius, y1 = target.y + radius;
        renderer.begin(camera.combined, GL20.GL_TRIANGLE_FAN);
        vertex(x0, y0, 0, 1);
        vertex(x1, y0, 1, 1);
        vertex(x1, y1, 1, 0);
        vertex(x0, y1, 0, 0);
        renderer.end();
    }

    private void vertex(float x, float y, float u, float v) {
        renderer.color(color);
        renderer.texCoord(u, v);
        renderer.vertex(x, y, 0);
    }
}
