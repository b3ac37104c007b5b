/*
 * Shows a restored in-app purchase item: its icon, a line naming it, and a confirm button that
 * only hides the dialog. Each non-null setProduct call fills the view, records the purchase
 * through ServerSyncService and PaymentManager, and posts the item to the game loop. Every call
 * repeats those side effects.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.game.data.StoreItem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class IapRestoreDialog extends BaseDialog {
    Image eggImage;
    Label descLabel;
    TextButtonWidget confirmButton6;
    DialogManager screen;
    /**
     * The last product passed to setProduct; a null argument leaves it, the icon and the text
     * unchanged.
     */
    StoreItem product;

    public IapRestoreDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    private void buildUi() {
        AssetLoader ass = ServiceLocator.current().getInstance(AssetLoader.class);
        Table content = new Table();
        TextButton.TextButtonStyle styleConfirm = new TextButton.TextButtonStyle();
        styleConfirm.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
        styleConfirm.font = ass.getMediumFont();
        confirmButton6 = new TextButtonWidget(BattleHelper.getLocalizedText("text_confirm"), styleConfirm);
        confirmButton6.addListener(new CloseDialogListener(this));

        content.add(eggImage = new Image(Drawables.getDrawable("egg_billy"), Scaling.fit)).size(148).expand().center().padTop(20);
        content.row();
        content.add(descLabel = new Label("", ass.getMediumLabelStyle())).pad(10, 0, 10, 0);
        descLabel.setColor(Color.valueOf("474745"));
        content.row();
        content.add(confirmButton6).size(200, 55).center().padTop(20);
        setMessage(BattleHelper.getLocalizedText("tip_restore_iap"));
        setContent(content, 80, 40, 10, 40);
        setPreferredSize(500, 400);
        clearButtons();
        // The close button is hidden, leaving the confirm button to dismiss the dialog.
        setCloseButtonVisible(false);
    }

    public void setProduct(StoreItem product) {
        if(product != null) {
            this.product = product;
            eggImage.setDrawable(Drawables.getDrawable(this.product.icon));
            descLabel.setText(BattleHelper.getFormattedText("tip_restore_iap_item", BattleHelper.getLocalizedText(this.product.name)));
            // One price, the amount from the product's value, is used for both the pay call and
            // the payment report, with the product's identify as the item key.
            int price = this.product.value.getAmount();
            ServerSyncService serverSyncService = ServiceLocator.current().getInstance(ServerSyncService.class);
            serverSyncService.pay("serverRestore", price, this.product.identify);
            PaymentManager paymentManager = ServiceLocator.current().getInstance(PaymentManager.class);
            paymentManager.reportPayment("", product.identify, price, "USD", "iap");
            // The item is posted to the game loop last, after both payment records.
            BattleHelper.postToGameLoop(this.product);
        }
    }
}
