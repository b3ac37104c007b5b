/*
 * Click handler for SkillBar items. The clicked actor carries a TaskProgress as its user object.
 * When BattleState reports that progress's count ready, the handler dispatches one MessageEvent
 * through GameController's system registry and then posts event 1037 on the EventBus.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TaskProgress;
import com.c.a.a.system.MessageEvent;

class ItemUseListener extends ClickListener {

    final SkillBar owner;

    ItemUseListener(SkillBar skillBar) {
        super();
        owner = skillBar;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A user object of another type throws ClassCastException here; a null one skips the
        // click.
        TaskProgress progress = (TaskProgress) event.getListenerActor().getUserObject();
        if (progress != null && ServiceLocator.getInjector().getInstance(BattleState.class).isReadyOf(progress.count)) {
            // typeId 3000 sends event 73 with count in timestamp; every other typeId sends event
            // 16 with the typeId.
            if (progress.typeId != 3000) {
                MessageEvent me = MessageEvent.of(16);
                me.timestamp = progress.typeId;
                ServiceLocator.getInjector().getInstance(GameController.class).systemRegistry.dispatch(me);

            } else {
                MessageEvent me = MessageEvent.of(73);
                me.timestamp = progress.count;
                ServiceLocator.getInjector().getInstance(GameController.class).systemRegistry.dispatch(me);
            }
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1037, null);
        }
    }
}
