/*
 * Dialog that sells endless-mode time for diamonds. setTarget picks the store item (store 7 when
 * given null) and updates the button. act then re-runs refreshCountdown roughly every half second:
 * while time remains, the confirm button shows a countdown and hides the diamond price group, and
 * otherwise it shows the price. layout centers the price group on the confirm button. result
 * performs the purchase, checking the daily limit, spending diamonds, adding time, and then
 * notifying the HUD, sound and event bus.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;

public class EndlessTicketDialog extends BaseDialog
{
    DialogManager    screen;
    /**
     * Child of confirmButton, so its position is in the button's coordinates; layout centers it.
     */
    HorizontalGroup  ticketGroup;
    Label            countLabel;

    /**
     * Seconds since the last countdown refresh, kept by act.
     */
    float            elapsed;
    /**
     * Store entry being sold: value holds the diamond price, and parami1 holds the seconds of
     * endless time granted.
     */
    StoreItem        target;

    private void buildLayout()
    {
        AssetLoader assetLoader = ServiceLocator.injector().getInstance( AssetLoader.class );

        Table root = new Table();
        root.defaults().space( 5 );

        root.add( new Image( skin.getDrawable( "ic_endless_ticket" ), Scaling.fit ) );
        root.row();

        Color textColor = Color.valueOf( "474745" );

        Label tipLabel1 = new Label( BattleHelper.getLocalizedText( "tip_endless_tick1" ), assetLoader.getMediumLabelStyle() );
        root.add( tipLabel1 ).left().width( 600 );
        tipLabel1.setColor( textColor );
        tipLabel1.setFontScale( 0.7f );
        tipLabel1.setAlignment( Align.top | Align.left );
        tipLabel1.setWrap( true );

        root.row();

        Label tipLabel2 = new Label( BattleHelper.getLocalizedText( "tip_endless_tick2" ), assetLoader.getMediumLabelStyle() );
        root.add( tipLabel2 ).left().width( 600 );
        tipLabel2.setColor( textColor );
        tipLabel2.setFontScale( 0.7f );
        tipLabel2.setAlignment( Align.top | Align.left );
        tipLabel2.setWrap( true );

        root.row();

        Label tipLabel3 = new Label( BattleHelper.getLocalizedText( "tip_endless_tick3" ), assetLoader.getMediumLabelStyle() );
        root.add( tipLabel3 ).left().width( 600 );
        tipLabel3.setColor( textColor );
        tipLabel3.setFontScale( 0.7f );
        tipLabel3.setAlignment( Align.top | Align.left );
        tipLabel3.setWrap( true );

        root.row();

        ticketGroup = new HorizontalGroup();
        ticketGroup.addActor( new Image( skin.getDrawable( "diamond" ) ) );
        ticketGroup.addActor( countLabel = new Label( " 100", assetLoader.getMediumLabelStyle() ) );
        ticketGroup.space( 5 );
        ticketGroup.pack();

        // Placing the group inside the button makes it move with the button, and refreshCountdown
        // hides it while a countdown is shown.
        confirmButton.addActor( ticketGroup );

        setContent( root, 90, 60, 20, 60 );
        removeButtons( false, true );
        setMessage( BattleHelper.getLocalizedText( "text_endless_challenge_ticket" ) );
    }

    public EndlessTicketDialog( DialogManager dialogManager )
    {
        super( dialogManager.getSkin() );

        this.screen = dialogManager;
        buildLayout();
    }

    /**
     * Splits the remaining seconds into minutes and seconds. For example, 125 gives "02:05", and
     * 6000 gives "100:00" because %02d only sets a minimum width. Zero or a negative value clears
     * the text and shows the price group.
     */
    public void refreshCountdown()
    {
        int seconds = ServiceLocator.injector().getInstance( GameProfile.class ).player.getEndlessModelTime();
        if ( seconds > 0 )
        {
            int minutes = seconds / 60;
            int subSeconds = seconds % 60;

            String text = BattleHelper.getFormattedText( "tip_time_left", String.format( "%02d:%02d", minutes, subSeconds ) );

            confirmButton.setText( text );
            ticketGroup.setVisible( false );
        }
        else
        {
            confirmButton.setText( "" );
            ticketGroup.setVisible( true );
        }
    }

    public void setTarget( StoreItem target )
    {
        this.target = target;
        if ( this.target == null )
        {
            // A null target falls back to store entry 7, so result always has an item to charge
            // for.
            this.target = ServiceLocator.injector().getInstance( GameProfile.class ).stores.get( 7 );
        }
        refreshCountdown();
    }

    /**
     * The countdown is refreshed at most about twice a second. elapsed is reset to 0 rather than
     * reduced by 0.5, so leftover frame time is dropped.
     */
    @Override
    public void act( float delta )
    {
        super.act( delta );
        elapsed += delta;

        if ( elapsed > 0.5f )
        {
            elapsed = 0;
            refreshCountdown();
        }
    }

    /**
     * Runs after super.layout so the button's size is current. Example: a 300 by 60 button and an
     * 80 by 30 group give the position (110, 15).
     */
    @Override
    public void layout()
    {
        super.layout();

        float w = this.confirmButton.getWidth();
        float h = this.confirmButton.getHeight();

        float x = ( w - ticketGroup.getWidth() ) / 2;
        float y = ( h - ticketGroup.getHeight() ) / 2;
        ticketGroup.setPosition( x, y );
    }

    /**
     * The result object is ignored, so the purchase runs whenever this is called.
     */
    @Override
    protected void result( Object object )
    {
        // purchase a ticket
        GameProfile profile = ServiceLocator.injector().getInstance( GameProfile.class );

        // When the daily limit is reached, nothing happens and no message is shown.
        boolean blocked = profile.player.isDailyLimitReached();
        if ( !blocked )
        {
            // spendDiamonds returns whether the price, target.value, was paid; the second argument
            // is passed through as it stands.
            boolean purchased = profile.player.spendDiamonds( target.value.get(), 13 );
            if ( purchased )
            {
                // Time is added before the HUD text and events, so listeners see the new total.
                profile.player.addEndlessModelTime( target.parami1 );

                screen.getGameApp()
                        .getHud()
                        .showText(
                                BattleHelper.getFormattedText( "tip_get_endless_mode_time", ( target.parami1 / 3600 ) ),
                                Color.YELLOW );

                ServiceLocator.injector().getInstance( MusicManager.class ).playSound( "sfx_purchase_egg.mp3" );
                // Two events are posted with no payload for listeners elsewhere, after the time
                // has been added.
                ServiceLocator.injector().getInstance( EventBus.class ).post( 1016, null );
                ServiceLocator.injector().getInstance( EventBus.class ).post( 1007, null );
            }
            else
            {
                // This path is reached only when the limit allows a purchase but the diamonds fall
                // short.
                screen.showDiamondNotEnough();
            }
        }
    }
}
