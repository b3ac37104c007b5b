/*
 * Shows a switch for small-amount password-free payment and a row of amount buttons for choosing
 * the per-payment limit, then sends any change to the server. setParams loads the stored state
 * (open flag, last limit in fen, optional amount list), and refresh rebuilds the buttons and
 * labels from it, falling back to five default amounts. The switch listener and the radio
 * container listener keep each other and the tip text in step. applyIntent compares the current
 * choice with the loaded state: on a change it shows a confirm dialog whose confirm path runs
 * SetSafeLimitTask, otherwise it calls onCancel. isOpen and mUserLastLimitAmount, set in refresh,
 * are the baseline for that comparison.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdCustomRadioButton;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdRadioContainerView;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.pay.task.SetSafeLimitTask;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.util.ArrayList;

/**
 * The built child views are kept as fields so refresh, both listeners and the submit path can read
 * and rewrite them after construction.
 */
public class PayPwdLimitSetView extends LinearLayout
{
    private Context mContext;
    private LinearLayout mContentLayout;
    private PayResourceLoader payResourceLoader;
    private Object[] mParams;
    private PayBtnClickListener mBtnClickListener;
    private int mScreenOrientation;
    private Intent mExtraIntent;
    private boolean isLandscape;
    /**
     * When true, the next onCancel call only resets the flag and returns without notifying the
     * listener.
     */
    private boolean toCancleDailog = false;
    PayPwdRadioContainerView radioContainer;
    PayPwdCustomRadioButton switchButton;
    private LinearLayout amountContainer, labelContainer;
    private TextView tipText;
    /**
     * Last saved limit in yuan and the baseline isHaveChanged compares against; refresh replaces
     * it only when the loaded state is open.
     */
    private long mUserLastLimitAmount = 200;
    /**
     * Amount choices in yuan taken from mParams[2]; the switch listener also reads it to pick a
     * fallback selection.
     */
    private ArrayList mAmountList;

    /**
     * The loader must be set before initView, because initRadioArea uses it for a background; the
     * amount buttons only appear once setParams triggers refresh.
     */
    public PayPwdLimitSetView(Context context) {
        super(context);
        this.mContext = context;
        payResourceLoader = PayResourceLoader.getInstance(context);
        initView(context);
    }

    /**
     * 金额数字Tag
     */
    private TextView createAmountLabel(long amount) {
        TextView semicircle = new TextView(mContext);
        // The label is as wide as a button (40dp) so each label can line up under its button.
        LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(mContext, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        semicircle.setLayoutParams(layoutParams);
        semicircle.setTextColor(Color.GRAY);
        semicircle.setText(amount + "元");
        semicircle.setGravity(Gravity.CENTER);
        return semicircle;
    }

    /**
     * 金额按钮
     */
    private PayPwdCustomRadioButton createAmountButton(Context context , long amount){
        PayPwdCustomRadioButton semicircleShapeView = new PayPwdCustomRadioButton(context);
        // The amount is kept as a plain decimal string; setCheckedByTag matches on it and
        // isHaveChanged and onConfirmed parse it back with Long.parseLong.
        semicircleShapeView.setTag(amount + "");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 40),DisplayUtil.dip2px(mContext, 40));
        semicircleShapeView.setLayoutParams(params);
        semicircleShapeView.setGravity(Gravity.CENTER_HORIZONTAL);
        semicircleShapeView.setBackgroundDrawable(PayResourceLoader.getInstance(mContext).createSelector(1073742054, 1073742055, 1073742054));
        return semicircleShapeView;
    }

    /**
     * Both rows are emptied first, so repeated setParams calls rebuild the rows instead of
     * appending a second set of buttons.
     */
    private void refresh(){
        if(radioContainer!=null)radioContainer.removeAllViews();
        if(labelContainer!=null)labelContainer.removeAllViews();

        // Expects mParams[0] as a Boolean, mParams[1] as a Long in fen (read only when open) and
        // mParams[2] as an ArrayList of Long; when mParams is null or empty, isOpen keeps its
        // previous value.
        if(mParams!=null&&mParams.length>0){
            isOpen = (Boolean) mParams[0];
            if(isOpen) {
                // The server value is in fen, so 5000 becomes a limit of 50 yuan.
                mUserLastLimitAmount = (Long) mParams[1] / 100;
            }
            mAmountList = (ArrayList) mParams[2];

            if(mAmountList!=null&&!mAmountList.isEmpty()){
                for(int i = 0; i < mAmountList.size(); i++){
                    // Only the last amount passes true, which hides the divider after the final
                    // button.
                    if(i == mAmountList.size()-1) {
                        addAmountItem(mContext, (long) mAmountList.get(i), true);
                    }else {
                        addAmountItem(mContext, (long) mAmountList.get(i), false);
                    }
                    PayLog.debug("PayPwdLimitSetView", mAmountList.get(i));

                }
            }else{
                addDefaultAmounts();
            }
        }else{
            addDefaultAmounts();
        }

        // The switch is set before updateTip because updateTip reads switchButton.isChecked();
        // when closed, the tip falls back to the generic sentence even though an amount is passed.
        if(isOpen) {
            PayLog.debug("PayPwdLimitSetView", "current mUserLastLimitAmount:" + mUserLastLimitAmount);
            radioContainer.setCheckedByTag(mUserLastLimitAmount + "");//默认值设置
            switchButton.setChecked(true);
            updateTip(mUserLastLimitAmount + "");
        }else{
            radioContainer.clearChecked();
            switchButton.setChecked(false);
            updateTip(mUserLastLimitAmount + "");
        }
    }

    /**
     * The switch row is built before the radio area, so switchButton already exists when the radio
     * listener refers to it; the children stack as switch row, amount block, then tip.
     */
    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int baoseSpace = 15;
        baoseSpace = DisplayUtil.dip2px(mContext, baoseSpace);
        int horizontalSpace= DisplayUtil.dip2px(mContext, 20);

        mContentLayout = new LinearLayout(context);
        mContentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The padding is 20dp left and right, 15dp on top and none at the bottom.
        mContentLayout.setPadding(horizontalSpace, baoseSpace, horizontalSpace, 0);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mContentLayout);

        initSwitchRow(context);

        initRadioArea(context);
    }

    /**
     * 按钮间分割线
     */
    private View createDivider(){
        ImageView semicircle = new ImageView(mContext);
        // A weight of 1.0 makes the dividers share the leftover width, spacing the fixed 40dp
        // buttons evenly; the label row uses the same spacers so each label sits under its button.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        semicircle.setLayoutParams(params);
        semicircle.setBackgroundDrawable(PayResourceLoader.getInstance(mContext).getDrawable(-1073741601));
        return semicircle;
    }

    /**
     * With three amounts the radio row becomes [hidden d, b, d, b, d, b, hidden d] and the label
     * row [d, l, d, l, d, l, d], with every label-row divider invisible, so both rows have the
     * same spacer pattern.
     */
    private void addAmountItem(Context context, long amount, boolean last){
        // Only radioContainer is checked for emptiness; labelContainer is assumed to be empty as
        // well, which holds because refresh clears both together.
        if(radioContainer.getChildCount() == 0){
            View divider = createDivider();
            divider.setVisibility(View.INVISIBLE);
            radioContainer.addView(divider);
            View tagDivider = createDivider();
            tagDivider.setVisibility(View.INVISIBLE);
            labelContainer.addView(tagDivider);
        }
        radioContainer.addView(createAmountButton(mContext, amount));
        View divider = createDivider();
        radioContainer.addView(divider);
        if(last){
            divider.setVisibility(View.INVISIBLE);
        }

        View tagDivider = createDivider();
        tagDivider.setVisibility(View.INVISIBLE);
        labelContainer.addView(createAmountLabel(amount));
        labelContainer.addView(tagDivider);
    }

    /**
     * The defaults run from 200 down to 10 yuan, and 200 matches both the initial
     * mUserLastLimitAmount and the tag the switch listener picks first.
     */
    private void addDefaultAmounts(){
        addAmountItem(mContext,200,false);
        addAmountItem(mContext,100,false);
        addAmountItem(mContext,50,false);
        addAmountItem(mContext,30,false);
        addAmountItem(mContext,10,true);
    }

    private void initSwitchRow(Context context) {
        // The row height is mRowHeight (50) converted to pixels.
        LinearLayout.LayoutParams row1ItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, mRowHeight));

        RelativeLayout row1Item = new RelativeLayout(context);
        row1Item.setLayoutParams(row1ItemLayoutParams);

        RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelLP.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText("小额免密支付");
        label.setTextColor(0xFF000000);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 16));
        row1Item.addView(label, labelLP);

        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        contentLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLP.addRule(RelativeLayout.CENTER_VERTICAL);

        switchButton = new PayPwdCustomRadioButton(mContext);
        switchButton.setBackgroundDrawable(PayResourceLoader.getInstance(mContext).createSelector(1073742059, 1073742058, 1073742059));
        switchButton.setCancleCheckedAble(true);
        switchButton.setLayoutParams(contentLP);
        switchButton.setOnCheckedChangeListener(new PayPwdCustomRadioButton.PayPwdCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayPwdCustomRadioButton view, boolean isChecked) {
                PayLog.debug("PayPwdLimitSetView", "switchBtn:" + isChecked);
                // Turning the switch on leaves an existing selection unchanged.
                if(isChecked){
                    // Turning the switch on with nothing selected picks the button tagged "200".
                    // If no amount is 200, the first listed amount gets selected.
                    if(!radioContainer.hasChecked()){//切换成200
                        radioContainer.setCheckedByTag("200");
                        if(!radioContainer.hasChecked() && mAmountList != null && !mAmountList.isEmpty()){
                            radioContainer.setCheckedByTag(mAmountList.get(0) + "");
                        }
                    }
                }else{
                    // Turning the switch off drops the chosen amount, so onConfirmed then sends a
                    // limit of 0.
                    radioContainer.clearChecked();
                    // An empty tag makes updateTip show the generic sentence.
                    updateTip("");
                }
            }
        });
        row1Item.addView(switchButton);
        mContentLayout.addView(row1Item);
    }

    /**
     * The open state as loaded by setParams; user clicks never change it, so it stays the baseline
     * for change detection.
     */
    private boolean isOpen = false;
    private void initRadioArea(Context context) {
        amountContainer = new LinearLayout(context);
        amountContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams objectParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        amountContainer.setLayoutParams(objectParms);
        amountContainer.setPadding(0, DisplayUtil.dip2px(mContext, 30), 0, DisplayUtil.dip2px(mContext, 20));
        amountContainer.setGravity(Gravity.CENTER);
        payResourceLoader.applyBackground(amountContainer , -1073741643);

        // A horizontal row of amount labels placed under radioContainer inside amountContainer.
        labelContainer = new LinearLayout(context);
        labelContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tagLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelContainer.setLayoutParams(tagLLParams);
        labelContainer.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 10));
        labelContainer.setGravity(Gravity.CENTER);

        radioContainer = new PayPwdRadioContainerView(context);
        radioContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        radioContainer.setLayoutParams(params);
        radioContainer.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 5));
        radioContainer.setGravity(Gravity.CENTER);
        // Choosing any amount also switches the feature on, and the tip then shows the selected
        // amount; the isChecked argument is ignored and the container state is read instead, so a
        // callback with nothing checked leaves the tip unchanged.
        radioContainer.setOnchangedListener(new PayPwdCustomRadioButton.PayPwdCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayPwdCustomRadioButton view, boolean isChecked) {
                //只要选中就更改提示语
                if(radioContainer.hasChecked()){
                    switchButton.setChecked(true);
                    updateTip(radioContainer.getCheckedButton().getTag().toString());
                }
            }
        });

        amountContainer.addView(radioContainer);
        amountContainer.addView(labelContainer);
        mContentLayout.addView(amountContainer);

        LinearLayout.LayoutParams row3ItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row3ItemLayoutParams.topMargin = DisplayUtil.dip2px(mContext, 10);

        tipText = new TextView(context);
        tipText.setLayoutParams(row3ItemLayoutParams);
        // The starting text is the same as updateTip's generic form.
        tipText.setText("单笔金额小于您设置的额度时，可体验快捷'无密支付'。\n以上规则，只针对银行卡支付");
        mContentLayout.addView(tipText);
    }

    private static final int mRowHeight = 50;
    /**
     * Filled by isHaveChanged and read later by showConfirmDialog and the task's result toast, so
     * isHaveChanged has to run before both.
     */
    private String dialogMessage;
    private String resultMessage;

    /**
     * 判断是否要提示
     */
    private boolean isHaveChanged() {
        PayLog.debug("PayPwdLimitSetView", "switchBtn checked:" + switchButton.isChecked());
        PayLog.debug("PayPwdLimitSetView", "mIsOpen :" + isOpen);
        if(switchButton.isChecked()==isOpen){
            if(switchButton.isChecked()){
                // When the switch is on but nothing is selected, the saved limit is used, so the
                // state counts as unchanged.
                long tag = radioContainer.hasChecked() ? Long.parseLong(radioContainer.getCheckedButton().getTag().toString()) : mUserLastLimitAmount;
                dialogMessage = tag == mUserLastLimitAmount ? "" : "确认修改小额免密的金额吗?";
                resultMessage = tag == mUserLastLimitAmount ? "" : "小额免密的金额修改成功";
                return tag != mUserLastLimitAmount;
            }else{
                return false;
            }
        }else{
            if(switchButton.isChecked()){
                dialogMessage = "确认开启小额免密支付吗?";
                resultMessage = "小额免密支付已开启";
            }else{
                dialogMessage = "确认关闭小额免密支付吗?";
                resultMessage = "小额免密支付已关闭";
            }
            return true;
        }
    }

    /**
     * The right button confirms and goes to onConfirmed; the left button cancels and goes to
     * onCancel; the message is laid out 310dp wide and centered.
     */
    private void showConfirmDialog(){
        PayDialog buildDailog  = new PayDialog(mContext);
        buildDailog.setMode(0);
        LinearLayout.LayoutParams contentLLP = new LayoutParams(DisplayUtil.dip2px(mContext, 310), LayoutParams.WRAP_CONTENT);
        buildDailog.setTitle("小额免密支付");
        buildDailog.setMessage(dialogMessage, Gravity.CENTER , contentLLP);
        buildDailog.setLeftButton("取消", null);
        buildDailog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        buildDailog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmed();
            }
        });
        buildDailog.show();
    }

    /**
     * Sends the chosen limit (fen), or 0 when the switch is off, for the user of the intent
     * applyIntent was given; the listener is told once the server answered.
     */
    final void onConfirmed(){
        // Example: switch on with 50 selected sends 5000; switch on with nothing selected sends 0,
        // the same as switching off.
        long limit = switchButton.isChecked() && radioContainer.hasChecked() ? Long.parseLong(radioContainer.getCheckedButton().getTag().toString()) * 100 : 0;
        new SetSafeLimitTask(mContext, new HttpTaskListener<SetSafeLimitTask.SetSafeLimitResult>() {
            @Override
            public void onResult(int code, String msg, SetSafeLimitTask.SetSafeLimitResult result) {
                // On success the toast shows resultMessage; otherwise it shows the server message
                // when code is non-zero, or a generic failure text. The listener is then called
                // with 1 whatever the outcome.
                ToastUtils.show(mContext, result != null && result.isSuccess() ? resultMessage : code != 0 ? msg : "小额免密设置失败");
                if(mBtnClickListener!=null){
                    mBtnClickListener.onBtnClick(65305, PayPwdLimitSetView.this, 1);
                }
            }
        }).execute(mExtraIntent.getStringExtra("qihoo_user_id"), mExtraIntent.getStringExtra("access_token"), String.valueOf(limit));
    }
    /**
     * Reports to the listener with the same id as onConfirmed but a last argument of 0, so the
     * receiver can tell a cancel from a submit.
     */
    final void onCancel() {
        if(toCancleDailog){
            toCancleDailog = false;
            return;
        }

        if(mBtnClickListener!=null){
            mBtnClickListener.onBtnClick(65305, this, 0);
        }
    }

    /**
     * Acts as the submit entry point: it stores the intent for onConfirmed and reads the
     * orientation flag, which defaults to true when absent.
     */
    public final void applyIntent(Intent intent) {
        this.mExtraIntent = intent;
        isLandscape = this.mExtraIntent.getBooleanExtra("screen_orientation", true);
        mScreenOrientation = isLandscape ? 65282 : 65281;

        if (isHaveChanged()) {
            showConfirmDialog();
        }else {
            onCancel();
        }
    }

    /**
     * Example: with the switch on and tag "100", the first line says payments under 100 yuan per
     * time need no phone payment password; an empty tag or the switch off gives the generic
     * sentence. The bank-card rule line is always appended.
     */
    private void updateTip(String tag)
    {
        String Prefix = "";
        if(switchButton.isChecked()&&!TextUtils.isEmpty(tag)) {
            Prefix = "支付金额小于" + tag + "元/次时，无需输入手机支付密码。";
        }else{
            Prefix = "单笔金额小于您设置的额度时，可体验快捷'无密支付'。";
        }

        tipText.setText(Prefix + "\n以上规则，只针对银行卡支付");
        tipText.postInvalidate();
    }

    /**
     * The listener receives onBtnClick from onConfirmed (last argument 1) and from onCancel (last
     * argument 0).
     */
    public void setOnBtnClickListener(PayBtnClickListener listener) {
        mBtnClickListener = listener;
    }

    /**
     * Must be called after construction to show any buttons; each call stores the array and
     * rebuilds both rows through refresh.
     */
    public void setParams(Object... params) {
        mParams = params;
        refresh();
    }
}
