/*
 * Draws each entity's ComponentShape with one libGDX ShapeRenderer per pass: begin opens the
 * renderer, drawShape switches fill mode and color for each shape, and end closes it. setup must
 * run before the first pass, since it creates the renderer and takes the camera.
 */
package com.privodex.game.system;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Renderable;
import com.privodex.game.core.mapper.PositionMapper;
import com.privodex.game.core.mapper.ShapeMapper;
import com.privodex.game.motion.ComponentShape;
import com.privodex.game.motion.Position;
import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;

public class ColoredShapeRenderSystem extends EntityProcessingSystem implements Renderable
{
  Camera camera;
  ShapeRenderer shapeRenderer;

  public ColoredShapeRenderSystem()
  {
    super(Aspect.getAspectForAll(ComponentShape.class));
    // Passive, so the world's own update skips this system; it draws only when it is processed on
    // purpose.
    setPassive(true);
  }

  @Override
  public void setup(CameraProvider cameraProvider)
  {
    camera = cameraProvider.getCamera();
    shapeRenderer = new ShapeRenderer();
    // Auto shape type lets begin() open without a type and lets drawShape switch between filled
    // and line with set().
    shapeRenderer.setAutoShapeType(true);
    shapeRenderer.setProjectionMatrix(camera.combined);
  }

  @Override
  protected void begin()
  {
    super.begin();
    // Taken again on each pass so that camera moves made after setup show up.
    shapeRenderer.setProjectionMatrix(camera.combined);
    shapeRenderer.begin();
  }

  @Override
  protected void end()
  {
    super.end();
    shapeRenderer.end();
  }

  private void drawShape(float x, float y, ComponentShape shape)
  {
    shapeRenderer.set(shape.filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line);
    shapeRenderer.setColor(shape.color);

    // Type 1 places the rect at shape.start and type 6 joins start to end, both ignoring the
    // position; types 2 to 4 draw at the position; any other value draws nothing.
    switch (shape.type)
    {
      case 1:
        shapeRenderer.rect(shape.start.x, shape.start.y, shape.width, shape.height);
        break;
      case 2:
        shapeRenderer.circle(x, y, shape.radius);
        break;
      case 3:
        shapeRenderer.arc(x, y, shape.radius, 0, shape.degrees, 60);
        break;
      case 4:
        shapeRenderer.point(x, y, 0);
        break;
      case 6:
        shapeRenderer.rectLine(shape.start, shape.end, shape.width);
        break;
    }
  }

  @Override
  protected void process(Entity e)
  {
    Position position = PositionMapper.get(e);

    ComponentShape shape = ShapeMapper.get(e);

    drawShape(position.x, position.y, shape);
  }
}
