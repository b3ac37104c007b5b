/*
 * Builds and checks a bank-card entry form inside a pay widget: reset() shows a single card-number
 * row, and showOrder() rebuilds the form from the field keys an order lists, adding name, ID,
 * phone, password, expiry and CVV rows and then an agreement row. Each field's id is a PayPageType
 * ordinal that serves three roles: view id, key into editTexts (the views) and key into watcherMap
 * (the validators). validateFields() runs those validators in fieldIds order. setLayoutMode() must
 * run before reset() or showOrder(), because it creates formLayout, the container every row is
 * added to. The password field takes no typed input: it opens SafekeyboardDialog or PPKeyboard and
 * keeps the result in pwdValue, which getFieldValue() returns instead of the field's text.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pp.custom.PwdKeyboardException;
import cn.pp.pwdkeyboard.PPKeyboard;
import cn.pp.pwdkeyboard.PasswordKeyboardListener;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.pay.PayPageType;
import com.qihoo.gamecenter.sdk.pay.model.CardLimitInfo;
import com.qihoo.gamecenter.sdk.pay.res.PayResources;
import com.qihoo.gamecenter.sdk.pay.task.BankCardVerifyTask;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.yeepay.safekeyboard.SafekeyboardDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Holds one form at a time inside formLayout, the single child that setLayoutMode adds to this
 * widget.
 */
public final class PayCardDetailInputor extends APayWidget {

    /**
     * Each id is a PayPageType ordinal. The same int is set as the view id, used with findViewById
     * and next-focus links, and used as the key into editTexts and watcherMap, so the ordinals
     * must stay distinct.
     */
    public static final int cardBoxId = PayPageType.PAY_CREDIT_CARD_BOX.ordinal();
    public static final int cardNoId = PayPageType.PAY_CREDIT_CARD.ordinal();

    public static final int phoneId = PayPageType.PAY_CREDIT_PHONE.ordinal();
    public static final int verifyBoxId = PayPageType.PAY_CREDIT_VERIFY_BOX.ordinal();

    public static final int expireDateId = PayPageType.PAY_CREDIT_DATE.ordinal();
    public static final int verifyCodeId = PayPageType.PAY_CREDIT_VERIFY.ordinal();
    public static final int imgBoxId = PayPageType.PAY_CREDIT_IMG_BOX.ordinal();

    public static final int fakePwdId = PayPageType.PAY_CARD_DETAIL_FAKE_PWD.ordinal();

    public static final int idCardId = PayPageType.PAY_CARD_DETAIL_IDCARD.ordinal();
    public static final int nameId = PayPageType.PAY_CARD_DETAIL_NAME.ordinal();

    /**
     * Maps each field id to its edit text. obtainEditText adds the entries, and SparseArray.append
     * replaces an earlier entry with the same key, so rows rebuilt with new views point the map at
     * the newest view.
     */
    private SparseArray editTexts;

    /**
     * Maps each field id to the FieldValidator that validateFields runs on the field's current
     * value; initWatchers fills it once.
     */
    private SparseArray watcherMap;

    private LinearLayout formLayout;

    private View cardLayout;
    private CustEditText cardEdit;
    private View nameLayout;
    private CustEditText nameEdit;
    private View idLayout;
    private CustEditText idEdit;

    /**
     * Inner padding for each edit text that obtainEditText creates. It is 5 dp from the
     * constructor and becomes 12 dp when setLayoutMode gets mode 65282; views created earlier keep
     * the old padding.
     */
    private int padding;
    /**
     * Compared with 65282 throughout the row builders to choose the padding that forms each
     * field's gray edges; any other value gives the bottom-line-only style.
     */
    private int layoutMode = 65281;
    PayBtnClickListener keyboardCallback;
    private PPKeyboard ppKeyboard;

    /**
     * 0 while the card-number form from reset is shown, 1 after showOrder has built a detail form.
     * buildOrder works only in state 0, and showOrder uses 1 to skip rebuilding the form for the
     * same card.
     */
    private int state;
    /**
     * Field that requestFocus moves focus to; showOrder sets it to the first row it builds.
     */
    private int focusId;

    /**
     * Order whose field keys shape the form. It is null after reset, or when showOrder gets an
     * order carrying an error message; getFieldValue returns its card number for the card field.
     */
    CardLimitInfo order;

    CustomCheckBox protocolCheckBox;

    BindProtocolClickListener bindProtocolListener;

    private LayoutAnimationController layoutAnim;

    /**
     * The verification task that is running; verifyBankCard cancels it before starting another,
     * and the task's callback clears it.
     */
    private AsyncTask bindTask = null;

    /**
     * Validators are registered before any view exists. formLayout is not created here, so
     * setLayoutMode must be called before reset or showOrder. The layout animation fades each row
     * of formLayout in over 150 ms.
     */
    public PayCardDetailInputor(Context context) {
        super(context);

        watcherMap = new SparseArray();
        initWatchers();
        state = 0;
        focusId = 0;

        editTexts = new SparseArray();
        padding = DisplayUtil.dip2px(getContext(), 5.0F);

        AnimationSet anim = new AnimationSet(true);
        anim.setDuration(150);

        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        anim.addAnimation(alpha);

        layoutAnim = new LayoutAnimationController(anim);
    }

    /**
     * Builds the row holding the phone field, its help icon and the password field, then hides
     * whichever of the two the order does not ask for. The row's light gray background shows
     * through its padding as 1 px lines around the white children. In mode 65282, hide drops the
     * bottom line so that the expiry/CVV row below supplies it. Every call creates new edit texts,
     * which replace the earlier phone and password entries in editTexts.
     */
    private View buildPhonePwdRow(int nextFocusId, boolean phone, boolean pwd, boolean hide) {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.LTGRAY);
        if (layoutMode == 65282) {
            layout.setPadding(1, 1, 1, hide ? 0 : 1);
        } else {
            layout.setPadding(0, 0, 0, 1);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                DisplayUtil.dip2px(getContext(), 45.0F));
        params.weight = 1.0F;

        // The 1 px right margin leaves a gray divider between the phone and password halves.
        if (pwd)
            params.rightMargin = 1;

        LinearLayout phoneLayout = new LinearLayout(getContext());
        phoneLayout.setLayoutParams(params);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
        phoneLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        edit_params.weight = 1.0F;

        CustEditText phone_edit = obtainEditText(null, phoneId,
                "银行预留手机号", 11, false);
        phone_edit.setBackgroundColor(Color.WHITE);
        phone_edit.setLayoutParams(edit_params);

        phone_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneLayout.addView(phone_edit);

        final ImageView img = new ImageView(getContext());

        int img_px = DisplayUtil.dip2px(getContext(), 16.0F);

        int img_mlr = DisplayUtil.dip2px(getContext(), 15.0F);

        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(img_px,
                img_px);
        ps.leftMargin = img_mlr;
        ps.rightMargin = img_mlr;
        img.setLayoutParams(ps);

        img.setScaleType(ImageView.ScaleType.FIT_XY);

        DrawableLoader.setStateDrawable(img, 1073741921,
                1073741922,
                1073741922);
        // The help icon beside the phone field opens a PaymentMobileNotice.
        img.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new PaymentMobileNotice().show(getContext());
            }
        });
        phoneLayout.addView(img);

        layout.addView(phoneLayout);

        params = new LinearLayout.LayoutParams(0,
                DisplayUtil.dip2px(getContext(), 45.0F));

        params.weight = 1.0F;

        // maxLen 0 means obtainEditText adds no length filter to the password field.
        CustEditText pwd_edit = obtainEditText(null, fakePwdId, "取款密码", 0, false);
        pwd_edit.setBackgroundColor(Color.WHITE);
        pwd_edit.setLayoutParams(params);
        layout.addView(pwd_edit);

        // TYPE_NULL keeps the system keyboard away. The text is set only from the password
        // keyboards' callbacks, and validation reads pwdValue rather than this text.
        pwd_edit.setInputType(InputType.TYPE_NULL);
        pwd_edit.disableTextSelection();
        pwd_edit.disableCursor();
        // Focus and click both open the password keyboard; the click covers taps on a field that
        // already has focus. The window-token check skips views not yet attached to a window.
        // Quick pay uses SafekeyboardDialog; other pay types use PPKeyboard, which reports to
        // keyboardCallback.
        pwd_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if ((hasFocus) && (v.getWindowToken() != null)) {
                    if (isQuickPay()) {
                        showSafeKeyboard();
                    } else {
                        showPwdKeyboard(keyboardCallback);
                    }
                }
            }
        });

        pwd_edit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (v.getWindowToken() != null)
                    if (isQuickPay())
                        showSafeKeyboard();
                    else
                        showPwdKeyboard(keyboardCallback);
            }
        });
        // Clearing the new fields and pwdValue means a rebuilt row never carries over an earlier
        // password.
        setValue(phoneId, "");
        setValue(fakePwdId, "");
        pwdValue = null;

        // Next-focus links run only through visible fields. When both fields are shown, focus goes
        // from phone to password to nextFocusId; when only one is shown, that field links straight
        // to nextFocusId.
        if (phone) {
            if (pwd) {
                layout.findViewById(phoneId).setNextFocusDownId(fakePwdId);

                layout.findViewById(fakePwdId).setNextFocusDownId(nextFocusId);
            } else {
                layout.findViewById(phoneId).setNextFocusDownId(nextFocusId);
            }
        } else if (pwd) {
            layout.findViewById(fakePwdId).setNextFocusDownId(nextFocusId);
        }

        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden field takes no space and its partner
        // fills the row through its weight.
        layout.findViewById(phoneId).setVisibility(phone ? 0 : 8);

        layout.findViewById(fakePwdId).setVisibility(pwd ? 0 : 8);
        return layout;
    }

    /**
     * Builds two stacked rows. The top row, with id verifyBoxId, holds the expiry and CVV fields;
     * the bottom row, with id imgBoxId, holds a hint image under each field. Each image is shown
     * only when its field is shown. makeParams gives the top row a 10 dp bottom margin above the
     * images.
     */
    private View buildExpireCvvRow(boolean expire, boolean cvv) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topLayout = new LinearLayout(getContext());
        topLayout.setId(verifyBoxId);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(topLayout, makeParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true));

        topLayout.setBackgroundColor(Color.LTGRAY);
        if (layoutMode == 65282) {
            topLayout.setPadding(1, 1, 1, 1);
        } else {
            topLayout.setPadding(0, 0, 0, 1);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                DisplayUtil.dip2px(getContext(), 45.0F));
        params.weight = 1.0F;
        if (cvv)
            params.rightMargin = 1;
        // Max length 4 matches the MMYY form that checkExpire parses: the first two digits are
        // read as the month and the last two as the year.
        EditText exp_edit = obtainEditText(null, expireDateId, "卡有效期(0218)", 4, false);
        exp_edit.setLayoutParams(params);
        exp_edit.setBackgroundColor(Color.WHITE);
        exp_edit.setNextFocusDownId(verifyCodeId);
        exp_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        topLayout.addView(exp_edit);

        exp_edit.setVisibility(expire ? 0 : 8);

        params = new LinearLayout.LayoutParams(0,
                DisplayUtil.dip2px(getContext(), 45.0F));
        params.weight = 1.0F;

        EditText cvv_edit = obtainEditText(null, verifyCodeId, "卡校验码(124)", 3, false);
        cvv_edit.setLayoutParams(params);
        cvv_edit.setBackgroundColor(Color.WHITE);
        // After the CVV field, focus moves to the row that contains it, not to another field.
        cvv_edit.setNextFocusDownId(verifyBoxId);
        cvv_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        topLayout.addView(cvv_edit);
        cvv_edit.setVisibility(cvv ? 0 : 8);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setId(imgBoxId);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(bottomLayout, makeParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false));

        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Both images take weight 1, so they split the width the same way the fields above them
        // do.
        imgParam.weight = 1.0F;
        if (cvv) {
            imgParam.rightMargin = DisplayUtil.dip2px(getContext(), 10.0F);
        }

        ImageView img = new ImageView(getContext());
        img.setLayoutParams(imgParam);
        img.setScaleType(ImageView.ScaleType.FIT_START);
        img.setImageDrawable(DrawableLoader.getDrawable(1073741901));
        bottomLayout.addView(img);

        if (layoutMode == 65282) {
            img.setPadding(DisplayUtil.dip2px(getContext(), 12.0F), 0, 0, 0);
        }

        img.setVisibility(expire ? 0 : 8);

        imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParam.weight = 1.0F;
        img = new ImageView(getContext());
        img.setLayoutParams(imgParam);
        img.setScaleType(ImageView.ScaleType.FIT_START);
        img.setImageDrawable(DrawableLoader.getDrawable(1073741905));
        bottomLayout.addView(img);

        if (layoutMode == 65282) {
            img.setPadding(DisplayUtil.dip2px(getContext(), 12.0F), 0, 0, 0);
        }
        img.setVisibility(cvv ? 0 : 8);

        setValue(expireDateId, "");
        setValue(verifyCodeId, "");

        return layout;
    }

    /**
     * Removes every child and creates a new formLayout. It must run before reset or showOrder,
     * since those add their rows to formLayout. Only mode 65282 changes padding, so edit texts
     * created afterwards get 12 dp.
     */
    @Override
    public void setLayoutMode(int mode) {
        removeAllViews();
        layoutMode = mode;
        if (layoutMode == 65282)
            padding = DisplayUtil.dip2px(getContext(), 12.0F);
        formLayout = new LinearLayout(getContext());
        formLayout.setOrientation(LinearLayout.VERTICAL);

        addView(formLayout, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * last=true adds a 10 dp bottom margin. showOrder passes false for every form row, so only the
     * expiry/CVV top row gets the margin.
     */
    private LinearLayout.LayoutParams makeParams(int width, int height, boolean last) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        if (last) {
            params.bottomMargin = DisplayUtil.dip2px(getContext(), 10.0F);
        }
        return params;
    }

    /**
     * Wraps a field in a light gray layout whose padding shows as gray edges around the white
     * field; for example, 0,0,0,1 gives a 1 px line under it. A null field returns null, and null
     * params give the field MATCH_PARENT in both directions.
     */
    private LinearLayout wrapEditText(CustEditText edit, int left, int top,
                                      int right, int bottom, LinearLayout.LayoutParams params) {
        if (edit == null) {
            return null;
        }

        edit.setBackgroundColor(Color.WHITE);

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setPadding(left, top, right, bottom);
        wrapper.setBackgroundColor(Color.LTGRAY);

        if (params == null)
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        edit.setLayoutParams(params);
        wrapper.addView(edit);
        return wrapper;
    }

    /**
     * Given null, creates a styled single-line field, sets its id and registers it in editTexts.
     * Given an existing field, only detaches it from its parent so it can join a new row, keeping
     * its text and filters. A maxLen above 0 adds a limit: PayResources.setCardNumberFilter when
     * resource is true, otherwise a plain LengthFilter.
     */
    private CustEditText obtainEditText(CustEditText edit, int id, String hint, int maxLen, boolean resource) {
        if (edit == null) {
            edit = new CustEditText(getContext());
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    DisplayUtil.scaleTextSize(getContext(), 15.0F));
            edit.setTextColor(0xFF666666);
            edit.setId(id);
            edit.setHint(hint);
            edit.setSingleLine();
            edit.setHintTextColor(Color.LTGRAY);
            edit.setBackgroundColor(Color.TRANSPARENT);
            edit.setPadding(padding, padding, padding, padding);
            editTexts.append(id, edit);
            // Consuming long clicks keeps the long-press text selection menu from appearing on any
            // form field.
            edit.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            if (maxLen > 0) {
                if (resource)
                    PayResources.setCardNumberFilter(edit, maxLen);
                else {
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
                }
            }
        } else {
            ViewParent parent = edit.getParent();

            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(edit);
            }
        }
        return edit;
    }

    /**
     * Returns null when nothing is visible or when every visible field passes; otherwise returns a
     * Pair of the first failing view and its message. Fields are checked in fieldIds order (card,
     * name, ID, phone, password, expiry, CVV), and fields that are hidden or not registered are
     * skipped. A form without a CVV row therefore never fails on CVV.
     */
    public Pair validateFields() {
        if (!hasVisibleField()) {
            return null;
        }

        for (int id : fieldIds) {
            EditText view = (EditText) editTexts.get(id);

            if ((view != null) && (view.isShown())) {
                // Every id in fieldIds has a validator registered by initWatchers, so the lookup
                // is not null here.
                FieldValidator validator = (FieldValidator) watcherMap
                        .get(id);

                String value = getFieldValue(id);
                String errMsg = validator.validate(value);

                if (!TextUtils.isEmpty(errMsg)) {
                    return new Pair(view, errMsg);
                }
            }
        }
        return null;
    }

    /**
     * The name row is built once and reused; later calls detach it from the old form before it is
     * added again. Each call clears its text and updates its next-focus target.
     */
    private View buildNameRow(int nextFocusId) {
        if (nameLayout == null) {
            nameEdit = obtainEditText(nameEdit, nameId, "请输入持卡人姓名", 0, false);

            if (layoutMode == 65282)
                nameLayout = wrapEditText(nameEdit, 1, 1, 1, 0, null);
            else
                nameLayout = wrapEditText(nameEdit, 0, 0, 0, 1, null);
        } else {
            ViewParent parent = nameLayout.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(nameLayout);
            }
        }

        setValue(nameId, "");
        nameEdit.setNextFocusDownId(nextFocusId);
        return nameLayout;
    }

    /**
     * Luhn check on a trimmed value of 15 to 19 characters, all of them digits. From the right,
     * every second digit is doubled, and 9 is subtracted when the double is 10 or more. For
     * 4111111111111111, the eight undoubled 1s give 8, the seven doubled 1s give 14 and the
     * doubled leading 4 gives 8. The sum, 30, is divisible by 10, so the number passes.
     */
    private static boolean isValidLuhn(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        cardNumber = cardNumber.trim();
        if ((cardNumber.length() < 15) || (cardNumber.length() > 19)) {
            return false;
        }

        char[] digits = cardNumber.toCharArray();

        int sum = 0;
        int power = 0;
        for (int k = digits.length - 1; k >= 0; k--) {
            if ((digits[k] < '0') || (digits[k] > '9')) {
                return false;
            }

            // power alternates between 0 and 1, so the multiplier alternates between 1 and 2,
            // starting at 1 for the last digit.
            int i = (digits[k] - '0') * (power % 2 + 1);
            sum += ((i >= 10) ? i - 9 : i);
            power = (power + 1) % 2;
        }
        return sum % 10 == 0;
    }

    /**
     * Built once and reused like the name row. The key listener accepts digits, x, X and '.', and
     * getInputType makes the soft keyboard show a phone keypad. getFieldValue upper-cases this
     * field's value.
     */
    private View buildIdRow(int nextFocusId) {
        if (idLayout == null) {
            idEdit = obtainEditText(idEdit, idCardId, "请输入持卡人身份证", 18, false);
            idEdit.setKeyListener(new DigitsKeyListener()
               {
                @Override
                public int getInputType()
                {
                    return InputType.TYPE_CLASS_PHONE;
                }

                @Override
                protected char[] getAcceptedChars()
                {
                    return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X', '.' };
                }
            });
            if (layoutMode == 65282)
                idLayout = wrapEditText(idEdit, 1, 1, 1, 0, null);
            else
                idLayout = wrapEditText(idEdit, 0, 0, 0, 1, null);
        } else {
            ViewParent p = idLayout.getParent();
            if ((p instanceof ViewGroup)) {
                ((ViewGroup) p).removeView(idLayout);
            }
        }
        setValue(idCardId, "");
        idEdit.setNextFocusDownId(nextFocusId);
        return idLayout;
    }

    /**
     * Quick pay applies only when an order is set and its pay type equals the quick-pay literal;
     * with no order, the PPKeyboard path is used.
     */
    final boolean isQuickPay() {
        if (order != null) {
            return "YEEPAY_QUICKPAY".equals(order.getPayType());
        }
        return false;
    }

    /**
     * Stores callback in pendingKeyboardCallback, so the listener registered once when the
     * PPKeyboard is created always reports to the latest caller: cancel sends PayButton.CLOSE and
     * finish sends PayButton.OK. An existing keyboard is dismissed before it is shown again. The
     * context must be an Activity. A PwdKeyboardException from showing is logged, not rethrown.
     */
    public final void showPwdKeyboard(PayBtnClickListener callback) {
        PayLog.debug(TAG, "@PayCardDetailInputor: show paypalm keyboard");
        pendingKeyboardCallback = callback;

        if (ppKeyboard == null) {
            ppKeyboard = new PPKeyboard((Activity) getContext());
            ppKeyboard
                    .setOnPwdKeyboardListener(new PasswordKeyboardListener() {
                        public void onPwdKeyboardCancelButtonClicked() {
                            if (pendingKeyboardCallback != null)
                                pendingKeyboardCallback
                                        .onClick(PayButton.CLOSE);
                        }

                        public void onPwdKeyboardFinishButtonClicked() {
                            if (pendingKeyboardCallback != null)
                                pendingKeyboardCallback
                                        .onClick(PayButton.OK);
                        }
                    });
        } else {
            ppKeyboard.pwdKeyboardDismiss();
        }
        try {
            ppKeyboard.pwdKeyboardShow();
        } catch (PwdKeyboardException e) {
            PayLog.error(TAG, e.toString());
        }
    }

    /**
     * The card row is built once and reused, and its text is not cleared here. Mode 65282 draws a
     * 1 px gray border on all four sides; other modes add no border.
     */
    private View buildCardRow() {
        if (cardLayout == null) {
            cardEdit = obtainEditText(cardEdit, cardNoId, "银行卡号", 19, true);

            if (layoutMode == 65282)
                cardLayout = wrapEditText(cardEdit, 1, 1, 1, 1, null);
            else
                cardLayout = wrapEditText(cardEdit, 0, 0, 0, 0, null);
        } else {
            ViewParent parent = cardLayout.getParent();
            if ((parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(cardLayout);
            }
        }

        return cardLayout;
    }

    /**
     * Order in which validateFields and hasVisibleField visit fields and updateEditorActions
     * resets their IME actions.
     */
    private static final int[] fieldIds = {cardNoId, nameId, idCardId,
            phoneId, fakePwdId, expireDateId, verifyCodeId};
    /**
     * Maps each field key an order lists in getFields to its field id; the static block fills it.
     */
    private static HashMap fieldKeys = new HashMap();

    /*
	 * 重点方法：进行页面列表的显示
	 */
    public void showOrder(CardLimitInfo order) {
        if (order == null) {
            return;
        }

        // Same card number while already in state 1: only the CVV and password are cleared and the
        // rest of the form is kept as typed.
        String orderNO = this.order == null ? "" : this.order.getCardNo();

        if ((state == 1) && (!TextUtils.isEmpty(orderNO))
                && (orderNO.equals(order.getCardNo()))) {
            PayLog.debug(TAG, "@PayCardEditor: ", this.order.toString());
            setValue(verifyCodeId, "");
            setValue(fakePwdId, "");
            pwdValue = null;
            return;
        }

        this.order = order;
        PayLog.debug(TAG, "@PayCardEditor: ", this.order.toString());

        // Rows are rebuilt from scratch. An order with an error message leaves the form empty and
        // order set back to null.
        formLayout.removeAllViews();

        if (!TextUtils.isEmpty(order.getErrorMsg())) {
            this.order = null;
            return;
        }

        formLayout.setLayoutAnimation(layoutAnim);

        int h = DisplayUtil.dip2px(getContext(), 45.0F);
        int first_id = 0;
        int last_id = 0;

        // findFieldIds returns {present, next field id}; the next id becomes the row's next-focus
        // target.
        int[] params = findFieldIds(order.getFields(), "accname");

        if (params[0] == 1) {
            formLayout.addView(buildNameRow(params[1]), makeParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h, false));

            first_id = nameId;
            last_id = nameId;
        }
        params = findFieldIds(order.getFields(), "idno");

        if (params[0] == 1) {
            formLayout.addView(buildIdRow(params[1]), makeParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h, false));
            // first_id keeps the first row added and last_id the last row that gets the done
            // action. For example, the fields accname, idno and card_phone give first_id nameId
            // and last_id phoneId.
            first_id = first_id == 0 ? idCardId : first_id;
            last_id = idCardId;
        }

        int[] phone_params = findFieldIds(order.getFields(), "card_phone");

        int[] pwd_params = findFieldIds(order.getFields(), "card_pwd");

        int[] date_params = findFieldIds(order.getFields(), "card_expire");

        int[] cvv_params = findFieldIds(order.getFields(), "cvv2");

        // flag tells the phone/password row that an expiry/CVV row follows, which drops the row's
        // bottom border line in mode 65282.
        boolean flag = (date_params[0] == 1) || (cvv_params[0] == 1);

        if (phone_params[0] == 1) {
            first_id = first_id == 0 ? phoneId : first_id;

            if (pwd_params[0] == 1) {
                formLayout.addView(buildPhonePwdRow(pwd_params[1], true, true, flag), makeParams(LinearLayout.LayoutParams.MATCH_PARENT, h, false));

                last_id = fakePwdId;
            } else {
                formLayout.addView(buildPhonePwdRow(phone_params[1], true, false, flag), makeParams(LinearLayout.LayoutParams.MATCH_PARENT, h, false));

                last_id = phoneId;
            }

        } else if (pwd_params[0] == 1) {
            formLayout.addView(buildPhonePwdRow(pwd_params[1], false, true, flag), makeParams(LinearLayout.LayoutParams.MATCH_PARENT, h, false));

            first_id = first_id == 0 ? fakePwdId : first_id;

            last_id = fakePwdId;
        }

        // Adding the expiry/CVV row does not change last_id, so the done action stays on the last
        // field above it.
        if ((date_params[0] == 1) || (cvv_params[0] == 1)) {
            formLayout.addView(
                    buildExpireCvvRow(date_params[0] == 1, cvv_params[0] == 1),
                    makeParams(LinearLayout.LayoutParams.MATCH_PARENT, -2, false));
        }

        // focusId is stored so that a later requestFocus on the widget returns focus to the first
        // field.
        focusId = first_id;
        focusField(first_id);
        updateEditorActions(last_id);

        state = 1;

        // The agreement row is created again on every rebuild, so its checkbox starts checked each
        // time.
        formLayout.addView(buildAgreementRow());
    }

    // Each field key may be followed by the key of the field that gets focus next.
    public int[] findFieldIds(String[] fields, String key) {
        // result[0] is 1 when key appears. result[1] is the field id of the entry right after it,
        // or 0 when key is last. For {"accname","idno","card_phone"} and "accname", the result is
        // {1, idCardId}. After a match the index moves past the following entry, so that entry is
        // not tested against key; it is looked up in fieldKeys instead.
        int[] result = {0, 0};

        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals(key)) {
                    result[0] = 1;
                    i++;

                    if (i < fields.length) {
                        result[1] = (Integer) fieldKeys.get(fields[i]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates a new dialog only when none is showing, so repeated focus and click events don't
     * stack dialogs; passwordCallback receives the result. The soft keyboard is hidden after the
     * dialog is shown.
     */
    final void showSafeKeyboard() {
        if ((safeKeyboard == null) || (!safeKeyboard.isShowing())) {
            safeKeyboard = new SafekeyboardDialog(getContext(), true, false);
            safeKeyboard.setCanceledOnTouchOutside(false);
            safeKeyboard.setPasswordCallback(passwordCallback);
            safeKeyboard.show();
            hideKeyboard();
        }
    }

    /**
     * "input_method" is the Context.INPUT_METHOD_SERVICE name. The call hides the soft keyboard
     * for this widget's window.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService("input_method");

        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 6 is EditorInfo.IME_ACTION_DONE. Pressing done on the last field goes straight to the
     * matching password keyboard; other actions return false and keep their default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 6) {
                hideKeyboard();
                if (isQuickPay())
                    showSafeKeyboard();
                else {
                    showPwdKeyboard(keyboardCallback);
                }
                return true;
            }
            return false;
        }
    };

    private SafekeyboardDialog safeKeyboard;

    /**
     * The entered password. getFieldValue and the password validator read this instead of the
     * field's text, and it is set back to null whenever the password field is reset.
     */
    String pwdValue;

    PayBtnClickListener pendingKeyboardCallback;

    /**
     * Removes the done action and listener from every registered field, then gives the done action
     * and editorActionListener only to lastFieldId's field. Nothing changes when lastFieldId has
     * no registered field.
     */
    private void updateEditorActions(int lastFieldId) {
        CustEditText lastEdit = (CustEditText) editTexts
                .get(lastFieldId);

        if (lastEdit != null) {
            for (int id : fieldIds) {
                EditText view = (EditText) editTexts.get(id);

                if (view != null) {
                    view.setImeOptions(EditorInfo.IME_NULL);
                    view.setOnEditorActionListener(null);
                }
            }

            lastEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            lastEdit.applyImeAction();
            lastEdit.restartInput();

            lastEdit.setOnEditorActionListener(editorActionListener);
        }
    }

    /**
     * Builds the agreement row. Tapping the area around protocolCheckBox toggles the box, which
     * starts checked and is not clickable itself. The protocol text calls bindProtocolListener
     * when one is set, and the help icon opens a PayHelpLoader popup.
     */
    private View buildAgreementRow() {
        int height = DisplayUtil.dip2px(getContext(), 30.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,
                height);
        params.topMargin = DisplayUtil.dip2px(getContext(), 10.0F);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(params);
        layout.setOrientation(65282);
        layout.setGravity(16);
        if (layoutMode == 65282) {
            layout.setPadding(DisplayUtil.dip2px(getContext(), 12.0F), 0, 0, 0);
        }

        LinearLayout checkLayout = new LinearLayout(getContext());
        checkLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, height));
        checkLayout.setGravity(16);

        checkLayout.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), 10.0F));
        checkLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                protocolCheckBox.setChecked(
                        !protocolCheckBox.isChecked(), true);
            }
        });
        layout.addView(checkLayout);

        LinearLayout.LayoutParams chbParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(getContext(), 16.0F),
                DisplayUtil.dip2px(getContext(), 16.0F));

        protocolCheckBox = new CustomCheckBox(getContext());
        protocolCheckBox.setLayoutParams(chbParams);
        protocolCheckBox.setChecked(true, true);
        protocolCheckBox.setClickable(false);
        checkLayout.addView(protocolCheckBox);

        TextView tvText1 = new TextView(getContext());
        tvText1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        tvText1.setText("");
        tvText1.setTextSize(1, 13.3F);
        tvText1.setTextColor(-11776948);
        tvText1.setIncludeFontPadding(false);
        checkLayout.addView(tvText1);

        TextView yeepayProtocol = new TextView(getContext());
        yeepayProtocol.setLayoutParams(new LinearLayout.LayoutParams(-2, height));
        yeepayProtocol.setText("同意服务协议");

        yeepayProtocol.setTextSize(1, 13.3F);

        // Two state sets paired with two colors give the protocol text a different color while it
        // is pressed.
        ColorStateList li = new ColorStateList(
                new int[][]{{16842910, -16842919},
                        {16842910, 16842919}}, new int[]{-10066330, -13421773});

        yeepayProtocol.setTextColor(li);

        yeepayProtocol.setIncludeFontPadding(false);
        yeepayProtocol.setGravity(16);
        yeepayProtocol.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), 10.0F));
        yeepayProtocol.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (bindProtocolListener != null)
                    bindProtocolListener.onProtocolClick();
            }
        });
        layout.addView(yeepayProtocol);

        ImageView whatImg = new ImageView(getContext());
        whatImg.setPadding(DisplayUtil.dip2px(getContext(), 2.0F),
                DisplayUtil.dip2px(getContext(), 4.0F),
                DisplayUtil.dip2px(getContext(), 16.0F),
                DisplayUtil.dip2px(getContext(), 14.0F));

        DrawableLoader.setStateDrawable(whatImg, 1073741921, 1073741922,
                1073741922);

        LinearLayout.LayoutParams whatParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(getContext(), 30.0F), height);
        whatImg.setLayoutParams(whatParams);
        whatImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String about = "为了您的资金安全，银行将对您进行敏感信息验证，完成后在移动互联网系统内快捷支付，银行可提供最大额度支付，以及免费获取短信验证码。\n\n示例银行 信用卡中心  示例银行 借记卡";

                // PayHelpLoader needs the context to be an Activity.
                PayHelpLoader helpPop = new PayHelpLoader(
                        (Activity) getContext(),
                        "绑卡相关",
                        about);
                helpPop.show();
            }
        });
        layout.addView(whatImg);
        return layout;
    }

    public EditText getCardEdit() {
        return cardEdit;
    }

    /**
     * Switches back to the card-number form. It reuses the cached card row, clears order, focuses
     * the card field and gives it the done action. state becomes 0, so buildOrder works again.
     */
    public void reset() {
        formLayout.removeAllViews();
        formLayout.setLayoutAnimation(layoutAnim);
        formLayout.addView(buildCardRow(), makeParams(-1,
                DisplayUtil.dip2px(getContext(), 45.0F), false));
        order = null;
        focusField(cardNoId);
        updateEditorActions(cardNoId);
        cardEdit.setImeOptions(268435462);
        state = 0;
    }

    /**
     * Focus is requested 200 ms later on the UI thread, and only when the field is registered and
     * shown at the time of the call.
     */
    public final void focusField(int fieldId) {
        final EditText view = (EditText) editTexts.get(fieldId);

        if ((view != null) && (view.isShown())) {
            postDelayed(new Runnable() {
                public void run() {
                    view.requestFocus();
                }
            }, 200L);
        }
    }

    public void setKeyboardCallback(PayBtnClickListener keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    public int getState() {
        return state;
    }

    /**
     * The card number comes from order whenever one is set, so after showOrder the card field's
     * text is not read. The password returns pwdValue, which may be null. Other fields return
     * their visible text with spaces removed, with the ID upper-cased so a trailing x becomes X;
     * for example, "138 0000 0000" gives "13800000000". Hidden or unregistered fields give an
     * empty string.
     */
    public String getFieldValue(int fieldId) {
        if ((fieldId == cardNoId) && (order != null)) {
            return order.getCardNo();
        }
        if (fieldId == fakePwdId) {
            return pwdValue;
        }

        EditText edit = (EditText) editTexts.get(fieldId);
        if ((edit != null) && (edit.isShown())) {
            String value = edit.getText().toString();
            if (value != null) {
                value = value.replaceAll(" ", "");
            }

            return fieldId == idCardId ? value.toUpperCase() : value;
        }

        return "";
    }

    /**
     * True only when this widget is shown and at least one registered field is shown.
     */
    public final boolean hasVisibleField() {
        if (!isShown()) {
            return false;
        }
        for (int id : fieldIds) {
            View view = (View) editTexts.get(id);
            if (view != null && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blanks every registered field, clears the password field's tag and forgets the password.
     */
    public final void clearFields() {
        if (editTexts != null) {
            for (int i = 0; i < editTexts.size(); i++) {
                ((CustEditText) editTexts.valueAt(i)).setText("");
                if (fakePwdId == editTexts.keyAt(i))
                    ((CustEditText) editTexts.valueAt(i)).setTag(null);
            }
            pwdValue = null;
        }
    }

    /**
     * Every character must lie between 19968 and 40869 inclusive. Null or blank input returns
     * false.
     */
    public static boolean isChineseName(String str) {
        if ((str == null) || ("".equals(str.trim())))
            return false;
        for (int i = 0; i < str.length(); i++) {
            int chr = str.charAt(i);
            if ((chr < 19968) || (chr > 40869)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when valid, otherwise a message. value is MMYY. Adding 100 to the year digits
     * gives years since 1900, the same base as Date.getYear, and Date.getMonth is 0-based, hence
     * the +1 below. Example: "0525" gives m 5 and y 125. With getYear 125 and getMonth 3, m is
     * greater than 4, so it passes; with getYear 126 it fails on the year.
     */
    private static String checkExpire(String value) {
        if (TextUtils.isEmpty(value)) {
            return "请输入正确的日期";
        }
        value = value.trim();
        if (value.length() != 4) {
            return "长度不合法";
        }

        Date date = new Date(System.currentTimeMillis());

        int year = date.getYear();
        int month = date.getMonth();

        int m = Integer.valueOf(value.substring(0, 2)).intValue();
        int y = Integer.valueOf(value.substring(2, value.length())).intValue() + 100;

        if ((m <= 0) || (m > 12)) {
            return "月份不合法";
        }
        if (y < year) {
            return "到期年份不合法";
        }
        // Within the current year, the month must be later than the current month.
        if (y == year) {
            if (m > month + 1) {
                return null;
            }
            return "到期时间不合法";

        }

        return null;
    }

    /**
     * Exactly three characters are required; the characters themselves are not checked here.
     */
    static String checkCvv(String value) {
        if (TextUtils.isEmpty(value)) {
            return "校验码不合法";
        }
        if ((value.length() < 3) || (value.length() > 3)) {
            return "校验码不合法";
        }
        return null;
    }

    /**
     * Fills watcherMap only when it is empty, so a second call adds nothing. Each validator
     * returns null on success or a message to show.
     */
    private void initWatchers() {
        if (watcherMap.size() <= 0) {
            watcherMap.append(cardNoId, new FieldValidator() {
                public String validate(String value) {
                    if (TextUtils.isEmpty(value)) {
                        return "请输入银行卡号";
                    }
                    value = value.replaceAll(" ", "");

                    if (TextUtils.isEmpty(value)) {
                        return "请输入银行卡号";
                    }
                    return PayCardDetailInputor.isValidLuhn(value) ? null : "请输入正确的银行卡号";
                }
            });
            watcherMap.append(nameId, new FieldValidator() {
                public String validate(String value) {
                    if (TextUtils.isEmpty(value))
                        return "请输入持卡人姓名";
                    value = value.replaceAll(" ", "");

                    // After spaces are removed, names shorter than 2 characters fail on format;
                    // names of 2 or more must pass isChineseName, so "AB" fails.
                    if ((!TextUtils.isEmpty(value)) && (value.length() >= 2)) {
                        if (!PayCardDetailInputor.isChineseName(value)) {
                            return "持卡人姓名必须为中文";
                        }

                    } else if ((TextUtils.isEmpty(value))
                            || (value.length() < 2))
                        return "持卡人姓名格式错误";
                    return null;
                }
            });
            watcherMap.append(idCardId, new FieldValidator() {
                public String validate(String value) {
                    // Only the length is checked here, 15 to 18; the allowed characters come from
                    // the key listener.
                    if ((value == null) || (value.length() < 15)
                            || (value.length() > 18)) {
                        return "身份证号不合法";
                    }
                    return null;
                }
            });
            watcherMap.append(phoneId, new FieldValidator() {
                public String validate(String value) {
                    // val matches 11 digits that start with 1 and have a second digit from 3 to 9:
                    // "13800000000" passes and "12800000000" fails.
                    if (!val.matcher(value).matches())
                        return "请输入正确的手机号";
                    return null;
                }
            });
            watcherMap.append(fakePwdId, new FieldValidator() {
                public String validate(String value) {
                    // Ignores value and checks pwdValue. The message differs between quick pay and
                    // other pay types.
                    if (TextUtils.isEmpty(pwdValue)) {
                        if (isQuickPay())
                            return "请输入安全密码";
                        return "请输入取款密码";
                    }

                    return null;
                }
            });
            watcherMap.append(expireDateId, new FieldValidator() {
                public String validate(String value) {
                    return PayCardDetailInputor.checkExpire(value);
                }
            });
            watcherMap.append(verifyCodeId, new FieldValidator() {
                public String validate(String value) {
                    return PayCardDetailInputor.checkCvv(value);
                }
            });
        }
    }

    public void setOnBindBankCardPotocalClickListener(
            BindProtocolClickListener onBindBankCardPotocalClickListener) {
        this.bindProtocolListener = onBindBankCardPotocalClickListener;
    }

    public void resetProtocolCheck() {
        if (protocolCheckBox != null)
            protocolCheckBox.setChecked(true, false);
    }

    /**
     * Cancels any running verification, shows a progress dialog, and runs BankCardVerifyTask with
     * cardNo, phone and the order's card number. The callback only clears bindTask and hides the
     * progress dialog.
     */
    public void verifyBankCard(CardLimitInfo order, String cardNo, String phone) {
        if (bindTask != null) {
            bindTask.cancel(true);
        }
        ComponentHolder.INSTANCE.showProgress(getContext(), "正在验证银行卡号...", false);
        bindTask = new BankCardVerifyTask(getContext(), new BankCardVerifyTask.Callback() {
            public void onResult(Object result) {
                bindTask = null;
                ComponentHolder.INSTANCE.dismissProgress();
            }
        }).execute(new String[]{cardNo, phone, order.getCardNo()});
    }

    /**
     * Works only in state 0. It builds a CardLimitInfo from the typed card number with spaces
     * removed, using its last four characters as the tail: "6222 0000 1234" gives "622200001234"
     * and "1234". Blank input or state 1 gives null.
     */
    public CardLimitInfo buildOrder() {
        if (state == 0) {
            String cardNo = getFieldValue(cardNoId);

            if ((TextUtils.isEmpty(cardNo)) || (TextUtils.isEmpty(cardNo.trim())))
                return null;
            cardNo = cardNo.replaceAll(" ", "");
            CardLimitInfo order = new CardLimitInfo();
            order.setCardNo(cardNo);
            order.setCardTail(cardNo.substring(cardNo.length() - 4));
            return order;
        }

        return null;
    }

    public CardLimitInfo getOrder() {
        return order;
    }

    /**
     * After the default focus handling, moves focus to the stored field after focusField's delay
     * and returns the default result.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        focusField(focusId);
        return result;
    }

    /**
     * Setting the password field also clears its tag; ids with no registered field are ignored.
     */
    public void setValue(int id, String value) {
        EditText view = (EditText) editTexts.get(id);
        if (view != null) {
            view.setText(value);
            if (fakePwdId == id) {
                view.setTag(null);
            }
        }
    }

    static {
        // Static initializers run in textual order, so fieldKeys already exists here. The keys are
        // the field names that orders list in getFields.
        fieldKeys.put("card_no", Integer.valueOf(cardNoId));
        fieldKeys.put("accname", Integer.valueOf(nameId));
        fieldKeys.put("idno", Integer.valueOf(idCardId));
        fieldKeys.put("card_phone", Integer.valueOf(phoneId));
        fieldKeys.put("card_pwd", Integer.valueOf(fakePwdId));
        fieldKeys.put("card_expire", Integer.valueOf(expireDateId));
        fieldKeys.put("cvv2", Integer.valueOf(verifyCodeId));
    }

    /**
     * Both finish paths store the password, show it in the password field, then report
     * PayButton.OK through keyboardCallback, which setKeyboardCallback must have set. Cancel and
     * close do nothing.
     */
    private SafekeyboardDialog.OnPasswordCallback passwordCallback = new SafekeyboardDialog.OnPasswordCallback() {
        public void onPassword(String password) {
            pwdValue = password;
            setValue(fakePwdId, password);

            keyboardCallback.onClick(PayButton.OK);
        }

        public void onCancelButtonClicked() {
        }

        public void onCloseButtonClicked() {
        }

        public void onFinishButtonClicked(String pwd) {
            pwdValue = pwd;

            setValue(fakePwdId, pwd);

            keyboardCallback.onClick(PayButton.OK);
        }
    };

    /**
     * Starts with ^ but has no $; matches() still requires the whole string to match, so a value
     * passes only at exactly 11 digits.
     */
    public static final Pattern val = Pattern
            .compile("^1[3-9][0-9]\\d{8}");

    /** The pay page's names for this form's listener types. */
    public static abstract class KeyboardCallback extends PayBtnClickListener {
    }

    /**
     * Lets a listener implement only onClick and still serve as a BindProtocolClickListener,
     * because onProtocolClick forwards to onClick.
     */
    public interface OnBindPotocalClickListener extends BindProtocolClickListener {
        void onClick();

        default void onProtocolClick() {
            onClick();
        }
    }

    /** Told when the card details pass their checks. */
    public interface OnCheckedListener {
        void onChecked();
    }

    /** The SMS verification field. */
    public static final int SMS_VERIFY = verifyCodeId;

    /**
     * Runs listener when every visible field is valid; otherwise the first failing field is
     * focused and its message shown.
     */
    public void checkPayInfo(OnCheckedListener listener) {
        // Pair.first is the failing view and second is its message, both from validateFields.
        Pair failed = validateFields();
        if (failed == null) {
            listener.onChecked();
        } else {
            ((View) failed.first).requestFocus();
            ToastUtils.show(getContext(), (String) failed.second);
        }
    }

    /** The pay page's names for this form's members. */
    public Pair checkInput() {
        return validateFields();
    }

    public void clearInput() {
        clearFields();
    }

    public int getVerifyState() {
        return getState();
    }

    /**
     * In state 1 this is the order's card number, not the field's text.
     */
    public String getCardNumber() {
        return getFieldValue(cardNoId);
    }

    /** A card typed in, not one of the bound cards. */
    public boolean isNewCardInput() {
        // Also true when an order is set but is not bound.
        return order == null || !order.isBound();
    }

    /** Verifies the typed card with the phone typed for it. */
    public void verifyBankCard(String cardNo, String qihooUserId, String accessToken) {
        // Uses the typed card from buildOrder in state 0, otherwise the current order, otherwise
        // an empty CardLimitInfo. The phone is read from the phone field.
        CardLimitInfo typed = buildOrder();
        verifyBankCard(typed != null ? typed : (order != null ? order : new CardLimitInfo()), cardNo, getFieldValue(phoneId));
    }
}
