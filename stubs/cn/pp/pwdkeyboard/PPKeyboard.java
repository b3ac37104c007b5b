// Stand-in for the outside pay-password keyboard library (cn.pp). The secure keyboard itself is
// not here: show marks it shown, and the two buttons are reached through cancel() and finish().
package cn.pp.pwdkeyboard;

import android.app.Activity;

import cn.pp.custom.PwdKeyboardException;

public class PPKeyboard {

    private final Activity activity;
    private PasswordKeyboardListener listener;
    private boolean shown;

    public PPKeyboard(Activity activity) {
        this.activity = activity;
    }

    public PPKeyboard setOnPwdKeyboardListener(PasswordKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public void pwdKeyboardShow() throws PwdKeyboardException {
        if (activity == null || activity.isFinishing()) {
            throw new PwdKeyboardException("no activity to show the keyboard in");
        }
        shown = true;
    }

    public void pwdKeyboardDismiss() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    /** The keyboard's cancel button. */
    public void cancel() {
        shown = false;
        if (listener != null) {
            listener.onPwdKeyboardCancelButtonClicked();
        }
    }

    /** The keyboard's finish button. */
    public void finish() {
        shown = false;
        if (listener != null) {
            listener.onPwdKeyboardFinishButtonClicked();
        }
    }
}
