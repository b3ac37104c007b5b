// Stand-in for the outside pay-password keyboard library (cn.pp): its keyboard failure.
package cn.pp.custom;

public class PwdKeyboardException extends Exception {

    public PwdKeyboardException(String message) {
        super(message);
    }
}
