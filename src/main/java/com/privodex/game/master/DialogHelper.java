/*
 * Builds and shows a non-cancelable progress dialog from string resource ids. If building or
 * showing the dialog fails, it returns null instead of throwing, so callers must null-check the
 * result.
 */
package com.privodex.game.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId, DialogInterface.OnCancelListener listener) {
        ProgressDialog progress = null;
        try {
            progress = new ProgressDialog(context);
            progress.setTitle(titleId);
            progress.setMessage(context.getText(messageId));
            // With cancelling turned off, the back key cannot dismiss the dialog, and the listener
            // set next runs only when code calls cancel() itself.
            progress.setCancelable(false);
            progress.setOnCancelListener(listener);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
            progress = null;
        }
        return progress;
    }

}
