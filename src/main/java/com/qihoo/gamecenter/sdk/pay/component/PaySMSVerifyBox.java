/*
 * Lays out a tip line above a row holding the code field and the resend button. A resend click
 * sends the order's code request on a background thread and disables the button through a
 * 60-second CountDownTimer, whose finish re-enables it. Typing or setting a code of exactly the
 * set length fires the done listener. Callers supply the order id through the data getter, and the
 * pay type, before a resend.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

/**
 * The SMS code box of a card payment: the tip, the code field (done when it has its length) and
 * a resend button that counts down 60 seconds after each request.
 */
public class PaySMSVerifyBox extends LinearLayout {

  public interface OnVerifyInputListener {
    void onVerifyInputDone();
  }

  public interface VerifyDataGetter {
    String getOrderId();
  }

  static final String SMS_URL = "https://pay.example/sms/send?";
  static final int COUNTDOWN_SECONDS = 60;

  private final TextView tipsView;
  private final EditText input;
  private final Button resend;
  private OnVerifyInputListener inputListener;
  private VerifyDataGetter dataGetter;
  private Intent params;
  private String payType;
  private int length = 6;
  private CountDownTimer timer;

  public PaySMSVerifyBox(final Activity activity) {
    super(activity);
    setOrientation(VERTICAL);
    tipsView = new TextView(activity);
    addView(tipsView);
    LinearLayout row = new LinearLayout(activity);
    input = new EditText(activity);
    input.setInputType(InputType.TYPE_CLASS_NUMBER);
    input.setHint("请输入短信验证码");
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Fires each time the text reaches exactly length, including when setVerify fills in a
        // full code. The empty text from reset does not fire it unless length is 0.
        if (s.length() == length && inputListener != null) {
          inputListener.onVerifyInputDone();
        }
      }
    });
    row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    resend = new Button(activity);
    resend.setText("获取验证码");
    resend.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        requestSms(activity);
      }
    });
    row.addView(resend);
    addView(row);
  }

  public void setOnVerifyInputListener(OnVerifyInputListener listener) {
    inputListener = listener;
  }

  public void setVerifyDataGetter(VerifyDataGetter getter) {
    dataGetter = getter;
  }

  public void setParams(Intent params) {
    this.params = params;
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  public void setVerifyTips(String tips) {
    tipsView.setText(tips);
  }

  /**
   * Also caps the field at length. Until this is called no length filter is set, though the done
   * check already uses the default of 6.
   */
  public void setSMSVerifyLength(int length) {
    this.length = length;
    input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
  }

  public void setVerify(String code) {
    input.setText(code);
  }

  public View getInputView() {
    return input;
  }

  /** Asks the server to send the code for the order again, and starts the countdown. */
  public void requestSms(final Activity activity) {
    // The order id is read on the calling thread. The request runs on its own thread because
    // Android forbids network access on the main thread, and its reply is not read.
    final String orderId = dataGetter == null ? null : dataGetter.getOrderId();
    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpRequester.getInstance(activity).request(SMS_URL + "order_id=" + orderId + "&pay_type=" + payType);
      }
    }).start();
    // The countdown starts at once, whatever the request's outcome.
    startCountdown(true);
  }

  /** Disables resend for the countdown; fresh restarts it from the full time. */
  public void startCountdown(boolean fresh) {
    // Cancels a running timer first so an older one cannot tick over this one or re-enable the
    // button early.
    stop();
    resend.setEnabled(false);
    timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
      @Override
      public void onTick(long left) {
        // Shows whole seconds, truncated: 59400 ms left shows 59秒.
        resend.setText((left / 1000) + "秒");
      }

      @Override
      public void onFinish() {
        resetState();
      }
    }.start();
  }

  public void stop() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /** Resend is available again. */
  public void resetState() {
    // Stops the timer so a later tick cannot overwrite the restored label.
    stop();
    resend.setEnabled(true);
    resend.setText("获取验证码");
  }

  public void reset() {
    resetState();
    input.setText("");
  }
}
