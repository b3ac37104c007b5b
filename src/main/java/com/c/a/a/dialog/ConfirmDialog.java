/*
 * Shows a wrapped, centred message and hands the dialog's result to callbacks supplied for each
 * use. The constructor builds the label once. showMessage replaces the text and both callbacks
 * before showing on the given stage. result runs one callback and then clears onConfirm, so
 * callbacks must be passed again for each showing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

/** 一个简单的确认对话框, 取消,不确认 */
public class ConfirmDialog extends BaseDialog {
    /**
     * Cleared after every result. onCancel is only checked while this is non-null, so a dialog
     * shown without a confirm callback runs neither callback.
     */
    Runnable onConfirm;
    Runnable onCancel;
    Label messageLabel2;
    DialogManager context;

    public ConfirmDialog(DialogManager context) {
        super(context.getSkin());
        this.context = context;
        buildLayout3();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildLayout3() {
        final AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table content = new Table();
        content.add(messageLabel2 = new Label("", loader.getMediumLabelStyle()))
            .size(460.0f, 150.0f).center();
        messageLabel2.setWrap(true);
        messageLabel2.setAlignment(Align.center);
        messageLabel2.setColor(DragonConfig.shadowColor);

        setContent(content, 40.0f, 20.0f, 0.0f, 20.0f);
        setPreferredSize(600.0f, 400.0f);

        // This text is set once here; showMessage changes only messageLabel2.
        setMessage(BattleHelper.getLocalizedText("text_system_info"));
    }

    public void showMessage(String message, Stage stage, Runnable onConfirm, Runnable onCancel) {
        this.messageLabel2.setText(message);
        this.onConfirm = onConfirm;
        this.onCancel  = onCancel;

        show(stage);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void result(Object object) {
        ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();
        // An "ok" result runs onConfirm, and a "no" result runs onCancel if one is present. Any
        // other result runs nothing, though the click sound above always plays.
        if( onConfirm != null ) {
            if( object == "ok" ) {
                onConfirm.run();
            } else if( object == "no" ) {
                if( onCancel != null ) {
                    onCancel.run();
                }
            }
        }
        onConfirm = null;
    }
}
