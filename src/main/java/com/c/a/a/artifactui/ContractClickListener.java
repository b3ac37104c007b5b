/*
 * Opens the HUD contract view for the clicked header icon, using the HeroConfig that
 * HeroPanel.refresh stored as that icon's user object; the panel argument is not kept.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.c.a.a.assets.GameController;

class ContractClickListener extends ClickListener {
    ContractClickListener(HeroPanel heroPanel) {
        super();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        HeroConfig heroConfig = (HeroConfig) event.getListenerActor().getUserObject();
        ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showContract(heroConfig);
    }
}
