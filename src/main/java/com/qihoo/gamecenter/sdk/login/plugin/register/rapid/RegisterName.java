/*
 * Builds and runs a form where a user picks their own account name and password to register. The
 * constructor builds the whole view tree. submitRegister checks the name, the password, an
 * optional security code and the agreement box, in that order, then passes the values to the
 * operation listener, with this panel as the callback. onRegisterResult parses the server reply
 * and does one of three things: forwards the new account's details, reveals the security-code row
 * and loads its image, or pins an error tip to the row at fault. needSecurityCode and
 * securityToken decide what is sent, lastCheckedName and lastCheckTime remember a name the server
 * reported as taken, and tipLayout holds the single tip on screen.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.component.ImageCheckBox;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.login.plugin.StringResources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.InputBackground;
import com.qihoo.gamecenter.sdk.login.plugin.storage.DrawableCache;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.NetworkState;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Dialogs;
import com.qihoo.gamecenter.sdk.login.plugin.utils.InputValidator;
import com.qihoo.gamecenter.sdk.login.plugin.sms.ConfigLoader;
import com.qihoo.gamecenter.sdk.login.plugin.register.common.ContractDialog;
import com.qihoo.gamecenter.sdk.login.plugin.register.common.RegisterContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请指定帐号密码面板
 */
public class RegisterName extends FrameLayout implements RegisterContract, RegisterMainLayout.Page, RegisterMainLayout.RegisterCallback {

    /**
     * Cast from the context in the three-argument constructor. The attribute-set constructor
     * leaves this field and every view null, so only the three-argument constructor yields a
     * working panel.
     */
    Activity activity;
    CustEditText nameInput, passwordInput;
    CustEditText securityCodeInput;
    ImageView nameClearIcon, passwordClearIcon, securityCodeImage;
    LinearLayout securityCodeRow;
    /**
     * Written by checkUsername and read by onRegisterResult. On success it selects the login email
     * over the username and sends "6" instead of "1" as the account type.
     */
    boolean isEmail = false;
    View nameRow;
    /**
     * Sent to register only while needSecurityCode is true, otherwise an empty string goes
     * instead. reset empties it.
     */
    String securityToken;
    /**
     * Becomes true only on reply 5010 or 5011. It is cleared at the start of every reply and in
     * reset. It decides whether an empty code blocks submission, which IME actions are used, and
     * whether the typed code is sent.
     */
    boolean needSecurityCode = false;
    /**
     * In landscape, showTip shifts the tip down by an extra 6.5 dp converted to pixels. In
     * portrait no offset is added.
     */
    private boolean portrait = true;
    private FrameLayout contentFrame;

    private LinearLayout formLayout;
    private View passwordRow;
    private TextView securityCodeText;
    /**
     * The wrapper frame of the one tip currently shown, or null when no tip is shown.
     */
    private View tipLayout;
    /**
     * setStatusColor changes this view's colour only when it is non-null.
     */
    private TextView statusText;
    private ImageCheckBox agreeCheckBox;
    private DrawableCache themeHelper;
    /**
     * Set together with lastCheckTime on reply 1037. For the next 180 seconds, checkUsername
     * rejects this exact name locally, without a request.
     */
    String lastCheckedName = null;
    long lastCheckTime = 0;
    /**
     * When null, a valid submission sends nothing, and a successful reply shows a confirmation
     * dialog instead of forwarding the account.
     */
    RegisterMainLayout.OperationListener operationListener;
    private String fromSource;

    /**
     * Builds no views and sets no activity, so most methods here would hit null fields on an
     * instance made this way.
     */
    public RegisterName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context must be an Activity or the cast throws. The theme helper is set up before
     * initViews because the view setup draws icons and backgrounds through it.
     */
    public RegisterName(Context context, String from, boolean portrait) {
        super(context);
        activity = (Activity) context;
        fromSource = from;
        this.portrait = portrait;
        TraceLogger.debug("RegisterName", "current orintation is " + this.portrait);
        initThemeHelper();
        initViews();
    }

    /**
     * Field initializers run right after the super call and before the constructor body, so this
     * handler exists before initViews runs.
     */
    Handler handler = new RegisterHandler(this);

    /**
     * 处理注册返回结果
     */
    private void showErrorDialog(int error) {
        // Called by onRegisterResult before its own switch, so every reply shows a dialog as well
        // as any tip. Codes 0, 5010 and 5011 get fixed messages. Any other code is shown as its
        // number, for example "-1" when the HTTP layer did not report success.
        switch (error) {
            case 0: // 操作成功
                Dialogs.show(activity, "指定帐号密码注册成功", false, "", false, true);
                break;
            case 5010: //需要验证
                Dialogs.show(activity, "指定帐号密码注册失败", false, "errno:" + error + ",errmsg:" + "需要验证码", false, true);
                break;
            case 5011: //验证码错误
                Dialogs.show(activity, "指定帐号密码注册失败", false, "errno:" + error +
                        ",errmsg:" + "验证码错误", false, true);
                break;
            default:
                Dialogs.show(activity, "指定帐号密码注册失败", true, error + "", false, true);
                break;
        }
    }

    /**
     * 显示错误提示
     */
    private void showTip(String errmsg, View anchor) {
        // Only one tip exists at a time, so the previous wrapper is removed first.
        if (tipLayout != null) {
            removeTip();
        }

        // The wrapper is added to contentFrame after formLayout, so it fills the frame and is
        // drawn over the form. The tip inside it is placed by margins.
        final FrameLayout wrapper = new FrameLayout(activity);
        contentFrame.addView(wrapper, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Read now, relative to the anchor's parent, and captured for the posted runnable.
        final int top = anchor.getTop();

        final TextView view = new TextView(activity);
        view.setText(errmsg);
        view.setTextColor(Color.parseColor("#e46052"));
        themeHelper.setDrawable(view, -1073741760);
        view.setPadding(4, 0, 4, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.tipTextSize);
        view.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams tipLayoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        wrapper.addView(view, tipLayoutParams);

        // Stays invisible until the runnable has placed it, so it never appears briefly at the
        // wrapper's top-left corner.
        view.setVisibility(INVISIBLE);
        // Posting delays the placement until after the new views are laid out, so the global
        // rectangle read below has real bounds.
        view.post(new Runnable() {
            @Override
            public void run() {
                //弹出框贴住username控件底部
                int top2 = top + (portrait ? 0 : CommonUtils.dip2px(activity, 6.5F));
                Rect rect = new Rect();
                // Width and left edge always come from nameRow, whatever the anchor, so every tip
                // spans the name row's width. Only the vertical offset depends on the anchor.
                nameRow.getGlobalVisibleRect(rect);
                // When the name row has no visible height, the tip keeps its wrap-content size at
                // the wrapper's corner but is still made visible.
                if (rect.height() > 0) {
                    FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();

                    lp.width = rect.width();
                    lp.leftMargin = rect.left;
                    // For example, with nameRow's global top at 300, top2 at 60 and the wrapper's
                    // top at 0, the tip's top margin is 360 pixels.
                    lp.topMargin = rect.top + top2 - wrapper.getTop();
                    view.setLayoutParams(lp);
                }
                view.setVisibility(VISIBLE);
            }
        });

        // Stored right away, not inside the runnable, so a removeTip before the post runs still
        // removes the wrapper.
        tipLayout = wrapper;
    }

    /**
     * 申请指定帐号时，在线检测帐号密码有效性
     */
    private void checkUsernameRemote(final String username, final String password) {
        boolean ok = checkUsername(username);
        if (ok) {
            if (CommonUtils.isNetworkAvailable(activity)) {
                new UsernameCheckTask(username).execute();
            }
        }
    }

    /**
     * Checks run in a fixed order; the first failure shows its tip under the name row and returns
     * false. Examples: "a" gets the too-short tip with 2, "12345" gets the digits-only tip, an
     * email of 101 characters gets the too-long tip with 100, and a 15-character non-email gets
     * the too-long tip with 14. Emails are matched before the 14-character rule, so they may be up
     * to 100 characters long.
     */
    private boolean checkUsername(String username) {

        // Reset on every call. It ends up true only when the name matches the email format, even
        // if that email is then rejected as too long.
        isEmail = false;
        TraceLogger.debug("RegisterName", "to check username +++++++ " + username);
        // The recently-taken check comes first. It needs a non-empty remembered name equal to this
        // one, and at most 180 × 1000 ms = 3 minutes since reply 1037 recorded it.
        if (!TextUtils.isEmpty(lastCheckedName)
                && lastCheckedName.equals(username)
                && (System.currentTimeMillis() - lastCheckTime) <= 180 * 1000) {
            showTip(StringResources.getString(StringKey.reg_account_used), nameRow);
        } else if (TextUtils.isEmpty(username)) {
            showTip(StringResources.getString(StringKey.reg_name_empty), nameRow);
        } else if (username.length() < 2) {
            showTip(String.format(StringResources.getString(StringKey.reg_name_too_short),
                    2), nameRow);
        } else if (TextUtils.isDigitsOnly(username)) {
            showTip(StringResources.getString(StringKey.reg_name_only_digit), nameRow);
        } else if (username.toUpperCase(Locale.getDefault()).startsWith("360U")) {
            showTip(StringResources.getString(StringKey.reg_name_start_360U), nameRow);
        } else if (InputValidator.isEmail(username)) { // 校验电子邮箱地址格式
            isEmail = true;
            if (username.length() > 100) {
                showTip(String.format(StringResources.getString(StringKey.reg_mail_too_long),
                        100), nameRow);
            } else {
                return true;
            }
        } else if (username.length() > 14) {
            showTip(String.format(StringResources.getString(StringKey.reg_name_too_long),
                    14), nameRow);
        } else if (!isEmail && InputValidator.containsChinese(username)) {// 校验是否包含中文
            showTip(StringResources.getString(StringKey.reg_name_have_chinese), nameRow);
        } else if (!isEmail && !InputValidator.isValidName(username)) {
            showTip(StringResources.getString(StringKey.reg_name_with_special), nameRow);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows exactly one of the two clear icons: the password one when focusedPwd is true,
     * otherwise the name one.
     */
    private void setClearIconVisible(boolean focusedPwd) {
        if (focusedPwd) {
            nameClearIcon.setVisibility(GONE);
            passwordClearIcon.setVisibility(VISIBLE);
        } else {
            nameClearIcon.setVisibility(VISIBLE);
            passwordClearIcon.setVisibility(GONE);
        }
    }

    /**
     * Rejects, in order: empty, shorter than 6, longer than 20, then weak or simple passwords,
     * each with a tip under the password row. For example, "abc" gets the too-short tip with 6.
     */
    private boolean checkPassword(String password) {
        TraceLogger.debug("RegisterName", "to check password");
        if (TextUtils.isEmpty(password)) {
            showTip(StringResources.getString(StringKey.reg_pwd_empty), passwordRow);
        } else if (password.length() < 6) {
            showTip(String.format(StringResources.getString(StringKey.reg_pwd_too_short),
                    6), passwordRow);
        } else if (password.length() > 20) {
            showTip(String.format(StringResources.getString(StringKey.reg_pwd_too_long),
                    20), passwordRow);
        } else if (InputValidator.isWeakPassword(password) || CommonUtils.isSimplePassword(password)) {
            showTip(StringResources.getString(StringKey.reg_pwd_poor), passwordRow);
        } else {
            return true;
        }
        return false;
    }

    private void initThemeHelper() {
        // Must run before initViews, which calls setDrawable and setStateDrawable on this helper.
        themeHelper = DrawableCache.getInstance(activity);
    }

    /**
     * formLayout sits inside contentFrame so that showTip can lay tips over the form in the same
     * frame. From top to bottom the rows are: name, password, show-password and agreement, the
     * hidden security-code row, and the submit button.
     */
    private void initViews() {
        contentFrame = new FrameLayout(activity);
        addView(contentFrame);

        // Shared 5 dp top and bottom margins for the option row and the security-code row.
        final LinearLayout.LayoutParams lp2 =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, CommonUtils.dip2px(activity, 5.0F), 0, CommonUtils.dip2px(activity, 5.0F));

        formLayout = new LinearLayout(activity);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(CommonUtils.dip2px(activity, 16.0F), CommonUtils.dip2px(activity, 16.0F), CommonUtils.dip2px(activity, 16.0F), 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentFrame.addView(formLayout, layoutParams);

        // input rows
        final LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(activity, 47.0F));
        usernameParams.setMargins(0, 0, 0, CommonUtils.dip2px(activity, 5.0F));
        final LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(activity, 47.0F));
        passwordParams.setMargins(0, 0, 0, -1);

        // Zero width with weight 1, so each input takes whatever width is left beside its label
        // and icons.
        final LinearLayout.LayoutParams lp5 =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp5.weight = 1;

        final LinearLayout.LayoutParams lp6 =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout tmpLayout = new LinearLayout(activity);
        // Kept in a field: showTip takes every tip's width and left edge from this row, and name
        // errors anchor to it.
        nameRow = tmpLayout;
        tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
        tmpLayout.setBackgroundDrawable(InputBackground.create(activity));
        tmpLayout.setPadding(CommonUtils.dip2px(activity, 5.0F), CommonUtils.dip2px(activity, 4.0F), 0, CommonUtils.dip2px(activity, 2.0F));
        tmpLayout.setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(tmpLayout, passwordParams);

        TextView tv2 = new TextView(activity);
        tv2.setTextColor(Color.BLACK);
        tv2.setText(StringResources.getString(StringKey.pay_login_user_name_tip));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.formTextSize);
        tmpLayout.addView(tv2, lp6);

        // username
        nameInput = new CustEditText(activity);
        nameInput.setTextColor(Color.BLACK);
        nameInput.setHintTextColor(Color.LTGRAY);
        nameInput.setHint(StringResources.getString(StringKey.reg_name_hint));
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.formTextSize);
        nameInput.setBackgroundColor(Color.TRANSPARENT);
        nameInput.setPadding(CommonUtils.dip2px(activity, 10.0F), 0, 0, 0);
        nameInput.setSingleLine();
        tmpLayout.addView(nameInput, lp5);

        int p2 = CommonUtils.dip2px(activity, 8.0F);
        nameClearIcon = new ImageView(activity);
        themeHelper.setDrawable(nameClearIcon, 1073741841);
        nameClearIcon.setVisibility(GONE);
        // Clearing the text fires the watcher below, which then hides this icon because the field
        // is empty.
        nameClearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });
        tmpLayout.addView(nameClearIcon, new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 34.0F), CommonUtils.dip2px(activity, 34.0F)));
        nameClearIcon.setPadding(p2, p2, p2, p2);
        // 100 matches the email length limit in checkUsername. The 14-character limit for plain
        // names is enforced only by checkUsername.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(100)};
        nameInput.setFilters(filters);
        nameInput.prepareTextChangedListener();
        nameInput.enableTextChangedListener();
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the name clear icon only while the field has text and focus, and hides the
                // password one so only one shows. An empty field hides the icon regardless of
                // focus.
                if (!TextUtils.isEmpty(s)) {
                    if (nameInput.isFocused()) {
                        passwordClearIcon.setVisibility(GONE);
                        nameClearIcon.setVisibility(VISIBLE);
                    }
                } else {
                    nameClearIcon.setVisibility(GONE);
                }
            }
        });

        // password input
        tmpLayout = new LinearLayout(activity);
        passwordRow = tmpLayout;
        tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
        tmpLayout.setBackgroundDrawable(InputBackground.create(activity));
        tmpLayout.setPadding(CommonUtils.dip2px(activity, 5.0F), CommonUtils.dip2px(activity, 4.0F), 0, CommonUtils.dip2px(activity, 2.0F));
        tmpLayout.setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(tmpLayout, usernameParams);

        TextView tv4 = new TextView(activity);
        tv4.setTextColor(Color.BLACK);
        tv4.setText(StringResources.getString(StringKey.pay_login_user_pwd_tip));
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.formTextSize);
        tmpLayout.addView(tv4, lp6);

        passwordInput = new CustEditText(activity);
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setSingleLine();
        passwordInput.setHintTextColor(Color.LTGRAY);
        passwordInput.setHint(String.format(StringResources.getString(StringKey.reg_pwd_hint),
                6, 20));
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.formTextSize);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setPadding(CommonUtils.dip2px(activity, 10.0F), 0, 0,
                0);
        passwordInput.prepareEditorActionListener();
        passwordInput.enableEditorActionListener();
        // The password and security code fields submit from the keyboard, only on the DONE action.
        passwordInput.setOnEditorActionListener(editorActionListener);
        tmpLayout.addView(passwordInput, lp5);

        passwordClearIcon = new ImageView(activity);
        themeHelper.setDrawable(passwordClearIcon, 1073741841);
        passwordClearIcon.setVisibility(GONE);
        passwordClearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
        tmpLayout.addView(passwordClearIcon, new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 34.0F), CommonUtils.dip2px(activity, 34.0F)));
        passwordClearIcon.setPadding(p2, p2, p2, p2);
        // 20 matches the upper bound checked by checkPassword.
        InputFilter[] filters2 = new InputFilter[]{new InputFilter.LengthFilter(20)};
        passwordInput.setFilters(filters2);
        passwordInput.prepareTextChangedListener();
        passwordInput.enableTextChangedListener();
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name watcher, mirrored: the password clear icon shows with text
                // and focus, the name icon is hidden, and empty text hides the password icon.
                if (!TextUtils.isEmpty(s)) {
                    if (passwordInput.isFocused()) {
                        passwordClearIcon.setVisibility(VISIBLE);
                        nameClearIcon.setVisibility(GONE);
                    }
                } else {
                    passwordClearIcon.setVisibility(GONE);
                }
            }
        });

        // show password & user contract panel
        RelativeLayout rr = new RelativeLayout(activity);
        // show password button
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        final LinearLayout.LayoutParams passcodeChooseBoxParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 16.0F), CommonUtils.dip2px(activity, 16.0F));
        final ImageCheckBox passwordVisibleCheckBox = new ImageCheckBox(activity);
        passwordVisibleCheckBox.setChecked(false);
        passwordVisibleCheckBox.setLayoutParams(passcodeChooseBoxParams);
        // The checkbox and its hint are not clickable and copy the parent's state, so a tap
        // anywhere on the row reaches the row's listener and both show its pressed state.
        passwordVisibleCheckBox.setClickable(false);
        passwordVisibleCheckBox.setDuplicateParentStateEnabled(true);
        linearLayout.addView(passwordVisibleCheckBox);
        final LinearLayout.LayoutParams passcodeChooseHintParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final TextView passwordVisibleHint = new TextView(activity);
        passwordVisibleHint.setLayoutParams(passcodeChooseHintParams);
        passwordVisibleHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.formTextSize);
        passwordVisibleHint.setText(StringResources.getString(StringKey.reg_show_pwd));
        passwordVisibleHint.setTextColor(Color.BLACK);
        passwordVisibleHint.setClickable(false);
        passwordVisibleHint.setDuplicateParentStateEnabled(true);
        linearLayout.addView(passwordVisibleHint);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked text and HideReturnsTransformationMethod, which shows
                // the password in plain text.
                if (passwordVisibleCheckBox.isChecked()) {
                    passwordVisibleCheckBox.setChecked(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisibleCheckBox.setChecked(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        RelativeLayout.LayoutParams showPwdLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, so this aligns the row to the parent's left
        // edge.
        showPwdLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rr.addView(linearLayout, showPwdLayout);

        RelativeLayout.LayoutParams protocolParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        protocolParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // user contract
        rr.addView(createAgreementRow(), protocolParams);
        formLayout.addView(rr, lp2);

        // security code
        securityCodeRow = new LinearLayout(activity);
        securityCodeRow.setOrientation(LinearLayout.HORIZONTAL);
        formLayout.addView(securityCodeRow, lp2);
        securityCodeRow.setVisibility(GONE);

        tmpLayout = new LinearLayout(activity);
        tmpLayout.setBackgroundDrawable(InputBackground.create(activity));
        tmpLayout.setPadding(CommonUtils.dip2px(activity, 5.0F), CommonUtils.dip2px(activity, 4.0F), CommonUtils.dip2px(activity, 3.0F), CommonUtils.dip2px(activity, 2.0F));
        securityCodeRow.addView(tmpLayout, lp5);

        TextView tv5 = new TextView(activity);
        tv5.setTextColor(Color.BLACK);
        tv5.setText(StringResources.getString(StringKey.pay_security_code_tip));
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.secondaryTextSize);
        tmpLayout.addView(tv5, lp6);

        securityCodeInput = new CustEditText(activity);
        securityCodeInput.setTextColor(Color.BLACK);
        securityCodeInput.setSingleLine();
        securityCodeInput.setHint(StringResources.getString(StringKey.pay_security_code_hint_tip));
        securityCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.secondaryTextSize);
        securityCodeInput.setBackgroundColor(Color.TRANSPARENT);
        securityCodeInput.prepareEditorActionListener();
        securityCodeInput.enableEditorActionListener();
        securityCodeInput.setOnEditorActionListener(editorActionListener);
        securityCodeInput.prepareFocusChangeListener();
        securityCodeInput.enableFocusChangeListener();
        securityCodeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any tip. Code that shows a tip for this row therefore
                // requests focus first and shows the tip after.
                if (hasFocus) {
                    removeTip();
                }
            }
        });
        securityCodeInput.prepareTextChangedListener();
        securityCodeInput.enableTextChangedListener();
        securityCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tmpLayout.addView(securityCodeInput, lp5);

        LinearLayout tmpLayout2 = new LinearLayout(activity);
        tmpLayout2.setOrientation(LinearLayout.VERTICAL);
        tmpLayout2.setGravity(Gravity.CENTER);
        securityCodeRow.addView(tmpLayout2, lp6);
        securityCodeImage = new ImageView(activity);
        themeHelper.setDrawable(securityCodeImage, 1073741875);
        LinearLayout.LayoutParams attr = new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 94.0F), CommonUtils.dip2px(activity, 34.0F));
        tmpLayout2.setPadding(CommonUtils.dip2px(activity, 4.0F), 0, 0, 0);
        tmpLayout2.addView(securityCodeImage, attr);
        securityCodeText = new TextView(activity);
        securityCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.secondaryTextSize);
        securityCodeText.setText(StringResources.getString(StringKey.pay_click_security_code_tip));
        securityCodeText.setGravity(Gravity.CENTER);
        securityCodeText.setTextColor(Color.LTGRAY);
        // Tapping the image or its caption column fetches a new security image.
        tmpLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSecurityImage();
            }
        });
        tmpLayout2.addView(securityCodeText, lp6);
        final LinearLayout.LayoutParams lpNew =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(activity, 47.0F));
        lpNew.setMargins(0, CommonUtils.dip2px(activity, 5.0F), 0, CommonUtils.dip2px(activity, 15.0F));
        // button
        CustButton button = new CustButton(activity);
        button.setText(StringResources.getString(StringKey.reg_btn));
        button.prepareClickListener();
        button.enableClickListener();
        // The button and the keyboard's DONE action both lead to submitRegister.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.secondaryTextSize);
        themeHelper.setStateDrawable(button, -1073741778, -1073741777, 0);
        button.setPadding(CommonUtils.dip2px(activity, 7.0F), CommonUtils.dip2px(activity, 13.0F), CommonUtils.dip2px(activity, 7.0F), CommonUtils.dip2px(activity, 13.0F));
        formLayout.addView(button, lpNew);
        // Runs after all three inputs exist, because it sets IME options on each of them.
        updateImeOptions();
        nameInput.prepareFocusChangeListener();
        nameInput.enableFocusChangeListener();
        // Focus on the name or password field removes any tip, the same as for the security-code
        // field.
        nameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeTip();
                }
            }
        });
        passwordInput.prepareFocusChangeListener();
        passwordInput.enableFocusChangeListener();
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeTip();
                }
            }
        });
    }

    /**
     * Assigned by field initialization, which runs before the constructor body, so it is already
     * non-null when initViews attaches it. Returning false for other actions lets the system
     * handle NEXT by moving focus.
     */
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRegister();
                return true;
            }
            return false;
        }
    };

    /**
     * The agreement box starts checked. Tapping the label opens the user-protocol URL in a web
     * page through RegisterMainActivity. The method also sets the status colour from the current
     * connection state.
     */
    private LinearLayout createAgreementRow() {
        final LinearLayout.LayoutParams lp6 =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreeCheckBox = new ImageCheckBox(activity);
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
                CommonUtils.dip2px(activity, 16.0F), CommonUtils.dip2px(activity, 16.0F)));
        linearLayout.addView(agreeCheckBox);

        TextView textView = new TextView(activity);
        textView.setText(StringResources.getString(StringKey.reg_user_contract));
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String urlString = RegisterUtils.USERPROTOCOLS_URL;
                Bundle bundle = new Bundle();
                bundle.putString("url", urlString);
                RegisterMainActivity.start(RegisterMainActivity.ACTION_WEB_PAGE, bundle);
            }
        });
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.secondaryTextSize);
        textView.setTextColor(Color.parseColor("#b8680c"));
        linearLayout.addView(textView, lp6);

        setStatusColor(NetworkState.isConnected(activity));

        return linearLayout;
    }

    /**
     * Each failed step focuses the field at fault and stops. An unchecked agreement box opens a
     * dialog; its positive button re-checks the box but does not resubmit. Only when every step
     * passes and a listener is set does a register request start.
     */
    final void submitRegister() {
        TraceLogger.debug("RegisterName", "------------ register begin ------------------ ");
        CommonUtils.hideSoftInput(activity);
        // When this reports no connection, the method ends without checking anything.
        boolean connected = CommonUtils.checkNetwork(activity,
                StringResources.getString(StringKey.network_not_connected),
                fromSource);
        if (connected) {
            String username = nameInput.getText().toString();
            boolean ok = checkUsername(username);
            if (!ok) {
                nameInput.requestFocus();
                return;
            } else {
                String password = passwordInput.getText().toString();
                ok = checkPassword(password);
                if (!ok) {
                    passwordInput.requestFocus();
                    return;
                } else {
                    TraceLogger.debug("RegisterName", "username and password check ok");
                    String securityCode = securityCodeInput.getText().toString();
                    // An empty code blocks submission only while needSecurityCode is true.
                    // Otherwise the field is ignored.
                    if (TextUtils.isEmpty(securityCode) && needSecurityCode) {
                        securityCodeInput.requestFocus();
                        showTip(StringResources.getString(StringKey.pay_security_code_hint_tip),
                                securityCodeRow);
                        return;
                    } else if (!agreeCheckBox.isChecked()) { //不同意用户协议
                        ContractDialog dialog = new ContractDialog(activity, fromSource);
                        dialog.setContent(null, StringResources.getString(StringKey.reg_approve_contract));
                        dialog.setNegativeButton(StringResources.getString(StringKey.reg_cancle),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setPositiveButton(StringResources.getString(StringKey.reg_back_check),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        agreeCheckBox.setChecked(true);
                                    }
                                });
                        dialog.setCancelable(true);
                        dialog.show();
                    } else if (operationListener != null) {
                        // When no code is needed, empty strings replace both the typed code and
                        // the token. Passing this panel routes the reply to onRegisterResult.
                        operationListener.register(username, password,
                                !needSecurityCode ? "" : securityCode, needSecurityCode ?
                                        securityToken : "", this);
                    }
                }
            }
        }
    }

    /**
     * Safe to call repeatedly: with no tip shown, it does nothing.
     */
    final void removeTip() {
        if (tipLayout != null) {
            contentFrame.removeView(tipLayout);
            tipLayout = null;
        }
    }

    /**
     * A new ConfigLoader is created on every call from the activity's launching intent. Its result
     * goes to a new SecurityImageCallback.
     */
    final void loadSecurityImage() {
        new ConfigLoader(activity, activity.getIntent()).load(new SecurityImageCallback());
    }

    /**
     * The last visible field gets DONE so that the editor listener submits from the keyboard. With
     * no code needed, that field is the password. Otherwise the password gets NEXT and the
     * security code gets DONE.
     */
    final void updateImeOptions() {
        if (needSecurityCode) {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Hides both clear icons at once, unlike setClearIconVisible, which always leaves one showing.
     */
    final void hideClearIcons() {
        nameClearIcon.setVisibility(GONE);
        passwordClearIcon.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Green when connected, gray otherwise. Has no effect while statusText is null.
     */
    public void setStatusColor(boolean connected) {
        if (statusText != null) {
            if (connected) {
                statusText.setTextColor(Color.parseColor("#32a124"));
            } else {
                statusText.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public void onRegisterResult(boolean ok, Map response) {
        TraceLogger.debug("RegisterName", "++++++++++++++ register ok result = " + response.toString());
        ContractDialog dlg = null;

        int error = -1;
        String errmsg = null;
        JSONObject resp = null;

        try {
            // Cleared first, so only a 5010 or 5011 reply leaves the security code required.
            needSecurityCode = false;

            if (String.valueOf(0).equalsIgnoreCase((String) response.get("http_error_code"))) {
                String respText = (String) response.get("result");

                resp = new JSONObject(respText);
                error = resp.getInt("errno");
                errmsg = resp.getString("errmsg");
            }

            showErrorDialog(error);

            switch (error) {
                case 0: // 操作成功

                    // On success, the list holds, in order: the login email or the username
                    // depending on isEmail, the password, the account type "6" or "1", and the
                    // qid. It is then sent with the "to_back_by_titlebar" action. Any missing key
                    // throws JSONException, and the catch resets the form.
                    JSONObject respData = resp.getJSONObject("data");
                    String username = respData.getString("username");
                    String qid = respData.getString("qid");
                    String mail = respData.getString("loginemail");
                    String pwd = respData.getString("password");
                    if (operationListener != null) {
                        List<String> list = new ArrayList<String>();
                        list.add(isEmail ? mail : username);
                        list.add(pwd);
                        list.add(isEmail ? "6" : "1");
                        list.add(qid);
                        operationListener.onAction("to_back_by_titlebar", list, null);
                    } else {
                        // Built here but shown only after the try, not cancelable. This is the
                        // only path that sets dlg.
                        dlg = new ContractDialog(activity, fromSource);
                        dlg.setPositiveButton(StringResources.getString(StringKey.confirm), null);
                        dlg.setContent(null, String.format(StringResources
                                .getString(StringKey.reg_success), username));
                    }
                    break;
                case 5010: //需要验证
                    // Code required: the row is shown and the IME options switched to end on the
                    // code field. Focus is requested before showTip so the field's focus listener
                    // cannot remove the new tip.
                    needSecurityCode = true;
                    updateImeOptions();
                    securityCodeRow.setVisibility(VISIBLE);
                    securityCodeInput.requestFocus();
                    loadSecurityImage();
                    showTip(StringResources.getString(StringKey.reg_verify_need),
                            securityCodeRow);
                    break;
                case 5011: //验证码错误
                    needSecurityCode = true;
                    updateImeOptions();
                    // Same as 5010, but the wrong code is cleared first so a fresh one can be
                    // typed against the new image.
                    securityCodeInput.setText("");
                    securityCodeRow.setVisibility(VISIBLE);
                    securityCodeInput.requestFocus();
                    loadSecurityImage();
                    showTip(StringResources.getString(StringKey.reg_verify_error),
                            securityCodeRow);
                    break;
                case 1030: //帐号或者密码为空
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_account_vacant),
                            nameRow);
                    break;
                case 1033: //帐号格式错误
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_account_type),
                            nameRow);
                    break;
                case 1034: //帐号长度不合法
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_account_length),
                            nameRow);
                    break;
                case 1035: //帐号不合法
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_account_invalid),
                            nameRow);
                    break;
                case 1037: //帐号被占用
                    // Records the name and time so checkUsername can refuse it for 180 seconds. An
                    // empty name gets no timestamp and could never match, since that check
                    // requires a non-empty name.
                    lastCheckedName = nameInput.getText().toString();
                    if (!TextUtils.isEmpty(lastCheckedName)) {
                        lastCheckTime = System.currentTimeMillis();
                    }
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_account_used),
                            nameRow);
                    break;
                case 215: // 用户名为空
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_name_vacant),
                            nameRow);
                    break;
                case 213: // 用户名已被占用
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_name_used),
                            nameRow);
                    break;
                case 225: // 用户名含有非法字符
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_name_invalid),
                            nameRow);
                    break;
                case 231: // 用户名长度超出限制
                    nameInput.requestFocus();
                    showTip(String.format(StringResources.getString(StringKey.reg_name_too_long),
                            14), nameRow);
                    break;
                case 232: // 邮箱地址格式错误
                    nameInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_mail_format),
                            nameRow);
                    break;
                case 1070: // 密码等级太低
                    // Password rejections clear the field before focusing it so the user retypes
                    // from scratch.
                    passwordInput.setText("");
                    passwordInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_pwd_poor),
                            passwordRow);
                    break;
                case 1060: // 密码不合法
                    passwordInput.setText("");
                    passwordInput.requestFocus();
                    showTip(StringResources.getString(StringKey.reg_pwd_invalid),
                            passwordRow);
                    break;
                // Codes 1250 to 1252 show their tip under the name row without moving focus.
                case 1250: //统一绑码，请求来源不合法
                    showTip(StringResources.getString(StringKey.reg_req_source),
                            nameRow);
                    break;
                case 1251: //统一绑码，加密数据不合法
                    showTip(StringResources.getString(StringKey.reg_encryption_invalid),
                            nameRow);
                    break;
                case 1252: //统一绑码，机身码不合法
                    showTip(StringResources.getString(StringKey.reg_mid_invalid),
                            nameRow);
                    break;
                // Covers unknown codes and -1 for a failed HTTP result. A non-empty server message
                // becomes the tip, otherwise a generic I/O toast appears.
                default:
                    TraceLogger.warn("RegisterName", error + " | " + errmsg);
                    if (!TextUtils.isEmpty(errmsg)) {
                        showTip(errmsg, nameRow);
                    } else {
                        ToastUtils.show(activity,
                                StringResources.getString(StringKey.io_exception),
                                Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    }
                    break;
            }
        } catch (Exception e) {
            TraceLogger.error("RegisterName", "on result error!", e);
            reset();
            ToastUtils.show(activity, StringResources.getString(StringKey.io_exception),
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
        }
        if (dlg != null) {
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    @Override
    public void reset() {
        removeTip();
        securityToken = "";
        needSecurityCode = false;
        updateImeOptions();
        passwordInput.setText("");
        nameInput.setText("");
        securityCodeInput.setText("");
        nameInput.clearFocus();
        passwordInput.clearFocus();
        securityCodeRow.setVisibility(GONE);
    }

    @Override
    public void resetFocus() {
        nameInput.requestFocus();
        setStatusColor(NetworkState.isConnected(activity));
    }

    public View getPasswordRow() {
        return passwordRow;
    }

    public View getNameRow() {
        return nameRow;
    }

    /**
     * A null or empty account leaves the current name unchanged.
     */
    public void setAccount(String accountName) {
        if (!TextUtils.isEmpty(accountName)) {
            nameInput.setText(accountName);
        }
    }

    /**
     * Without a listener, submissions stop after validation, and success shows the in-panel
     * confirmation dialog instead of forwarding the account.
     */
    public void setOperationListener(RegisterMainLayout.OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
