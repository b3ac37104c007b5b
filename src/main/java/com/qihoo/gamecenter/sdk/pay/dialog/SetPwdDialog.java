/*
 * The confirm button checks for exactly six digits, then runs SetPayPwdTask with the user id and
 * access token from the activity's launch intent and the MD5 of the password. On success it turns
 * the switch on in PayPwdSettings, which PayPwdConfig.isPwdEnabled reads, stores it under
 * pay_pwd_switch in preferences, dismisses the dialog and reports BUTTON_CONFIRM with the clicked
 * view. On failure it shows a toast and stays open.
 */
package com.qihoo.gamecenter.sdk.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.config.PayPwdSettings;
import com.qihoo.gamecenter.sdk.pay.task.SetPayPwdTask;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;

/**
 * Asks the user to set a mobile pay password: the 6 digits typed are sent to the pay server for
 * the signed-in user (the page's qihoo_user_id and access_token); once it took, the password
 * switch is on and the button reports to the listener.
 */
public class SetPwdDialog extends PayDialog {

  /** The id the confirm button reports. */
  public static final int BUTTON_CONFIRM = 65305;

  private PayBtnClickListener listener;
  final EditText pwdInput;

  public SetPwdDialog(final Activity activity) {
    super(activity);
    setHeaderTitle("设置支付密码", true);
    LinearLayout box = new LinearLayout(activity);
    box.setOrientation(LinearLayout.VERTICAL);
    box.addView(createMessageView("设置手机支付密码后，可使用小额免密支付。", Gravity.CENTER));
    pwdInput = new EditText(activity);
    pwdInput.setHint("6位数字密码");
    // A number keyboard with masked input. The filter stops at six characters, so the check below
    // only has to reject short or non-digit text.
    pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    pwdInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    box.addView(pwdInput);
    setContent(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    setFocusView(pwdInput);
    setDismissible(false);
    setPositiveButton("确定", new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        String pwd = pwdInput.getText().toString();
        if (!pwd.matches("\\d{6}")) {
          ToastUtils.show(activity, "请输入6位数字密码");
          return;
        }
        Intent intent = activity.getIntent();
        new SetPayPwdTask(activity, new HttpTaskListener<Boolean>() {
          @Override
          public void onResult(int code, String msg, Boolean result) {
            // A null result counts as failure. A nonzero code shows the server's message, and code
            // 0 shows the fixed text.
            if (result == null || !result) {
              ToastUtils.show(activity, code != 0 ? msg : "支付密码设置失败");
              return;
            }
            // Updates the in-memory switch and the stored preference together so they agree. The
            // dialog is dismissed before the listener runs.
            PayPwdSettings.setPwdSwitch(1);
            PrefUtil.putInt(activity, "pay_pwd_switch", 1);
            dismiss();
            if (listener != null) {
              listener.onBtnClick(BUTTON_CONFIRM, v);
            }
          }
        }).execute(intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), Md5Util.getMd5(pwd));
      }
    }, 0, 0);
  }

  public void setOnBtnClickListener(PayBtnClickListener listener) {
    this.listener = listener;
  }

  /**
   * Sets whether the dialog may be cancelled, then shows it.
   */
  public void show(boolean cancelable) {
    setCancelable(cancelable);
    show();
  }
}
