// Stand-in for the outside card-password keyboard (com.yeepay): a plain dialog; what is typed
// reaches the callback through enter(), the buttons through cancel()/close().
package com.yeepay.safekeyboard;

import android.app.Dialog;
import android.content.Context;

public class SafekeyboardDialog extends Dialog {

    public interface OnPasswordCallback {
        void onPassword(String password);

        void onCancelButtonClicked();

        void onCloseButtonClicked();

        void onFinishButtonClicked(String password);
    }

    private OnPasswordCallback callback;

    public SafekeyboardDialog(Context context, boolean random, boolean showTitle) {
        super(context);
    }

    public void setPasswordCallback(OnPasswordCallback callback) {
        this.callback = callback;
    }

    /** The user typed password and pressed finish. */
    public void enter(String password) {
        if (callback != null) {
            callback.onPassword(password);
            callback.onFinishButtonClicked(password);
        }
        dismiss();
    }

    @Override
    public void cancel() {
        if (callback != null) {
            callback.onCancelButtonClicked();
        }
        super.cancel();
    }
}
