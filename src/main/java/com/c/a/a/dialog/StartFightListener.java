/*
 * Click handler for ElderChapterDialog's start button: it plays the click sound, starts the
 * chapter with the data and index stored by setTarget, and hides the dialog.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class StartFightListener extends ClickListener
{
    final ElderChapterDialog owner;

    StartFightListener( ElderChapterDialog owner )
    {
        this.owner = owner;
    }

    @Override
    public void clicked( InputEvent event, float x, float y )
    {
        Actor button = event.getListenerActor();

        // The identity check makes the handler act only for the start button.
        if ( button == owner.startButton )
        {
            ServiceLocator.injector().getInstance( MusicManager.class ).playClickSound();
            // The chapter is started from the owner's fields before the dialog is hidden.
            BattleHelper.startChapterWithCheck( owner.chapterData, owner.chapterIndex );
            owner.hide();
        }
    }
}
