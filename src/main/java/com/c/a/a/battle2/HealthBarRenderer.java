/*
 * Draws a health bar for each entity with a HealthBar and a Position in one SpriteBatch pass.
 * setup must run first to cache the camera and skin drawables and build the batch; begin opens the
 * batch with the camera projection, process draws each bar and counts its timer down, and end
 * closes the batch.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Mappers;
import com.privodex.game.core.Renderable;
import com.privodex.game.component.HealthBar;
import com.privodex.game.motion.Position;

public class HealthBarRenderer extends EntityProcessingSystem implements Renderable {
	Camera camera;
	Drawable monsterHpFg;
	Drawable monsterHpEliteFg;
	Drawable monsterHpBg;
	Drawable swordHpFg;
	Drawable swordSpFg;
	SpriteBatch batch;

	public HealthBarRenderer() {
		super(Aspect.getAspectForAll(HealthBar.class, Position.class));
	}

	@Override
	public void setup(CameraProvider cameraProvider) {
		camera = cameraProvider.getCamera();
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		this.monsterHpBg = assets.getSkin().getDrawable("monster_hpbg");
		this.monsterHpFg = assets.getSkin().getDrawable("monster_hpfg");
		this.monsterHpEliteFg = assets.getSkin().getDrawable("monster_hpfg_elite");
		this.swordHpFg = assets.getSkin().getDrawable("swordman_hpfg");
		this.swordSpFg = assets.getSkin().getDrawable("swordman_spfg");
		// Disposing any earlier batch lets setup be called again without keeping the old batch
		// alive.
		if (batch != null) {
			batch.dispose();
		}
		batch = new SpriteBatch();
	}

	@Override
	protected void begin() {
		super.begin();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

	}

	@Override
	protected void end() {
		batch.end();
	}

	/**
	 * Frames with no matching entities skip begin, process and end entirely.
	 */
	@Override
	protected boolean checkProcessing() {
		return getActives().size() > 0;
	}

	Position position;
	HealthBar currentHp;

	@Override
	protected void process(Entity entity) {
		position = Mappers.position.get(entity);
		currentHp = Mappers.healthBar.get(entity);
		// -1 keeps the bar always visible, otherwise it shows while the timer runs
		if (currentHp == null || !(currentHp.showTime == -1 || currentHp.showTime > 0)) {
			return;
		}
		// Centres the bar on position.x, then shifts it by offsetX; e.g. x 100, width 40 and
		// offsetX 0 give barX 80, and ratio 0.5 then gives a fill 20 wide.
		float barX = position.x - currentHp.width * 0.5f + currentHp.offsetX;
		float barY = position.y + currentHp.offsetY;

		float barWidth = currentHp.width * currentHp.getRatio();

		monsterHpBg.draw(batch, barX, barY, currentHp.width, 8);
		// Flipped bars anchor the fill to the right edge at barX + width - barWidth; in both
		// directions a fill of 3 or less is skipped, leaving only the 8-high background.
		if (currentHp.flipped) {
			// flip
			if (barWidth > 3) {
				// style 1 draws the elite monster fill, 2 the swordman hp fill, 3 the swordman sp
				// fill, and any other value the normal monster fill.
				switch (currentHp.style) {
				case 1:
					monsterHpEliteFg.draw(batch, barX + currentHp.width - barWidth, barY, barWidth, 8);
					break;
				case 2:
					swordHpFg.draw(batch, barX + currentHp.width - barWidth, barY, barWidth, 8);
					break;
				case 3:
					swordSpFg.draw(batch, barX + currentHp.width - barWidth, barY, barWidth, 8);
					break;
				default:
					monsterHpFg.draw(batch, barX + currentHp.width - barWidth, barY, barWidth, 8);
					break;
				}
			}

		} else {
			if (barWidth > 3) {
				switch (currentHp.style) {
				case 1:
					monsterHpEliteFg.draw(batch, barX, barY, barWidth, 8);
					break;
				case 2:
					swordHpFg.draw(batch, barX, barY, barWidth, 8);
					break;
				case 3:
					swordSpFg.draw(batch, barX, barY, barWidth, 8);
					break;
				default:
					monsterHpFg.draw(batch, barX, barY, barWidth, 8);
					break;
				}
			}
		}

		// The bar hides once this countdown reaches zero or below; the -1 setting is never
		// decremented.
		if (currentHp.showTime > 0) {
			currentHp.showTime -= world.delta;
		}

	}

}
