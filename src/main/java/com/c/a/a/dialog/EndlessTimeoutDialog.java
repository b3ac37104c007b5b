/*
 * Modal shown when endless-mode time has run out. It cannot be closed or cancelled and offers a
 * purchase button and an exit button, both handled by EndlessButtonListener. act polls GameProfile
 * about every half second, and once time is positive again the dialog hides itself and re-enables
 * SpawnSystem.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle2.SpawnSystem;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class EndlessTimeoutDialog extends BaseDialog
{
    DialogManager    screen;
    /**
     * The listener tells the buttons apart by identity against these fields.
     */
    TextButtonWidget purchaseButton;
    TextButtonWidget exitButton;

    float            elapsed;
    /**
     * Initialized before the constructor body, so buildLayout can attach it to both buttons.
     */
    ClickListener    buttonListener = new EndlessButtonListener( this );

    private void buildLayout()
    {
        AssetLoader assetLoader = ServiceLocator.injector().getInstance( AssetLoader.class );

        Table root = new Table();
        root.defaults().space( 20 );

        Color textColor = Color.valueOf( "474745" );

        Label tipLabel = new Label( BattleHelper.getLocalizedText( "tip_endless_time_no_enough" ),
                assetLoader.getMediumLabelStyle() );
        tipLabel.setColor( textColor );
        tipLabel.setWrap( true );
        tipLabel.setFontScale( 0.8f );
        tipLabel.setAlignment( Align.top | Align.left );

        TextButtonStyle buttonStyle1 = new TextButtonStyle();
        buttonStyle1.up = UiUtils.toDrawable( skin.newDrawable( "btn_bg_purple" ) );
        buttonStyle1.font = assetLoader.getMediumFont();

        TextButtonStyle buttonStyle2 = new TextButtonStyle();
        buttonStyle2.up = UiUtils.toDrawable( skin.newDrawable( "btn_bg_green" ) );
        buttonStyle2.font = assetLoader.getMediumFont();

        root.add( tipLabel ).width( 400 );

        root.row();

        purchaseButton = new TextButtonWidget( BattleHelper.getLocalizedText( "tip_purchase_endless_tick" ), buttonStyle1 );
        root.add( purchaseButton ).size( 400, 60 ).padTop( 20 );

        root.row();

        exitButton = new TextButtonWidget( BattleHelper.getLocalizedText( "tip_exit_endless_model" ), buttonStyle2 );
        root.add( exitButton ).size( 400, 60 );
        root.row();

        exitButton.addListener( buttonListener );
        purchaseButton.addListener( buttonListener );

        setContent( root, 100, 60, 30, 60 );
        clearButtons();
        setMessage( BattleHelper.getLocalizedText( "text_my_tips" ) );
        // With close and cancel off, the dialog only goes away through the exit action or when
        // time returns.
        setCloseButtonVisible( false );
        setCancelable( false );
    }

    public EndlessTimeoutDialog( DialogManager dialogManager )
    {
        super( dialogManager.getSkin() );

        this.screen = dialogManager;
        buildLayout();
    }

    /**
     * Sets the poll clock back to zero so the first check comes about half a second later; this
     * also clears the -10 set when the dialog hides.
     */
    public void resetTimer()
    {
        elapsed = 0;
    }

    @Override
    public void act( float delta )
    {
        super.act( delta );
        elapsed += delta;

        if ( elapsed > 0.5f )
        {
            elapsed = 0;

            GameProfile profile = ServiceLocator.injector().getInstance( GameProfile.class );
            if ( profile.player.getEndlessModelTime() > 0 )
            {
                this.hide();
                // A negative start delays the next poll by about ten and a half seconds if act is
                // still called, so the hide-and-enable step does not repeat right away.
                elapsed = -10;

                SpawnSystem spawnSystem = screen.getGameApp().getGameState().container.getSystem( SpawnSystem.class );
                // Spawning is turned back on through the running game state's SpawnSystem.
                spawnSystem.setEnabled( true );
            }
        }
    }
}
