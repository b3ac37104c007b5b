/*
 * Click handler shared by both buttons of EndlessTimeoutDialog, which picks the action by
 * comparing the clicked actor with the owner's button fields. The purchase button opens the item
 * detail with no item. The exit button asks for confirmation and runs ExitChapterAction if the
 * player accepts.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;

class EndlessButtonListener extends ClickListener
{
    /**
     * ExitChapterAction also reaches the timeout dialog through this field.
     */
    final EndlessTimeoutDialog owner;

    EndlessButtonListener( EndlessTimeoutDialog owner )
    {
        this.owner = owner;
    }

    @Override
    public void clicked( InputEvent event, float x, float y )
    {
        Actor button = event.getListenerActor();

        if ( button == owner.purchaseButton )
        {
            // The cast picks the StoreItem overload of showItemDetail for a null argument.
            owner.screen.showItemDetail( ( StoreItem ) null );
        }
        else if ( button == owner.exitButton )
        {
            owner.screen.showSimpleConfirm( BattleHelper.getLocalizedText( "tip_exit_to_chapter_scene" ),
                    new ExitChapterAction( this ) );
        }
    }
}
