package com.c.a.a.actions;

import com.c.a.a.assets.MusicManager;
import com.ecs.Engine;
import com.artemis.Entity;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 After a delay plays an optional sound, posts event 1021 with messageValue when it is
 non-zero, and destroys the entity.
 */
public class DelayedSound extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    private float elapsed;
    //float: seconds to wait before firing
    public float delay;

    //float: value posted with event 1021 (0 = nothing posted)
    public float messageValue;
    //String, nullable: sound to play via MusicManager (null = no sound)
    public String soundName;

    public DelayedSound(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta) {
        //reset delay timer
        elapsed = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed += delta;

        // Because the test is >=, a delay of 0 fires on the first apply. The sound and the event
        // are independent of each other.
        if(elapsed >= delay){
            if(soundName != null) {
                MusicManager music = ServiceLocator.injector().getInstance(MusicManager.class);
                music.playSound(soundName);
            }
            // Any non-zero value is posted, negative ones included; 0 and -0 post nothing.
            if(messageValue != 0) {
                EventBus msgBus = ServiceLocator.injector().getInstance(EventBus.class);
                msgBus.post(1021, messageValue);
            }

            // This destroys the whole entity, not only this action.
            entity.deleteFromWorld();
        }
    }
}
