// Stand-in for the outside pay-password keyboard library (cn.pp): its button listener.
package cn.pp.pwdkeyboard;

public interface PasswordKeyboardListener {

    void onPwdKeyboardCancelButtonClicked();

    void onPwdKeyboardFinishButtonClicked();
}
