package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.res.StringKey;

/**
 * The prepaid card form (a phone card, or a game card when mobile is false): card number and
 * password. Done on the password reports input done; checkInput names the first empty field.
 */
public class PayCardInfoInputor extends APayWidget {

  public interface OnInputDoneListener {
    void onInputDone();
  }

  private final EditText cardNo;
  private final EditText password;
  private OnInputDoneListener listener;

  public PayCardInfoInputor(Activity activity, boolean mobile) {
    super(activity);
    TextView tips = new TextView(activity);
    tips.setText(ResourceStrings.get(mobile ? StringKey.pay_mobile_card_tips : StringKey.pay_jcard_input_tips));
    addView(tips);
    cardNo = new EditText(activity);
    cardNo.setHint("卡号");
    cardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
    addView(cardNo);
    password = new EditText(activity);
    password.setHint("密码");
    password.setInputType(InputType.TYPE_CLASS_NUMBER);
    password.setImeOptions(EditorInfo.IME_ACTION_DONE);
    password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (listener != null) {
          listener.onInputDone();
        }
        return false;
      }
    });
    addView(password);
  }

  public void setOnInputDoneListener(OnInputDoneListener listener) {
    this.listener = listener;
  }

  /** The first empty field with its message, or null when both are filled. */
  public Pair checkInput() {
    if (TextUtils.isEmpty(cardNo.getText())) {
      return new Pair(cardNo, "请输入卡号");
    }
    if (TextUtils.isEmpty(password.getText())) {
      return new Pair(password, "请输入密码");
    }
    return null;
  }

  public String getCardNo() {
    return cardNo.getText().toString();
  }

  public String getPassword() {
    return password.getText().toString();
  }
}
