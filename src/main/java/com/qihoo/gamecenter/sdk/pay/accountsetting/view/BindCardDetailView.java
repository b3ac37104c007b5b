/*
 * Builds a detail page for a bound bank card that shows its payment limits and talks to the server
 * about them. buildContent lays out an account header and a scrolling column. The column's limit
 * section creates the two text views that setBindCard later fills, so buildContent must run first
 * or those texts are skipped. setBindCard also asks the server for the current safe limit and its
 * options to fill the credit popup, queryLimitFromIntent sends the popup's chosen value back, and
 * unbindCard removes the card. Each task field is nulled by its own callback, and currentLimit,
 * kept in yuan, links the query and update paths.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.report.ErrorMessageUtils;
import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.PayPageType;
import com.qihoo.gamecenter.sdk.pay.bindcard.BindCardManager;
import com.qihoo.gamecenter.sdk.pay.component.APayWidget;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayPopupCreditInfo;
import com.qihoo.gamecenter.sdk.pay.model.BindCardInfo;
import com.qihoo.gamecenter.sdk.pay.task.CardQueryTask.CardQueryResult;
import com.qihoo.gamecenter.sdk.pay.task.QueryLimitTask;
import com.qihoo.gamecenter.sdk.pay.task.SetSafeLimitTask;
import com.qihoo.gamecenter.sdk.pay.task.UnbindCardTask;
import com.qihoo.gamecenter.sdk.pay.util.ConfigCache;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;

public class BindCardDetailView extends APayWidget {
    private TextView singleLimitText;

    private TextView monthlyLimitText;

    /**
     * Optional limit selector; every use outside the limit query's success branch checks it for
     * null, and that query is only started when it is non-null.
     */
    PayPopupCreditInfo creditInfoPopup;

    /**
     * In-flight limit query; while non-null, setBindCard will not start another. Cleared by its
     * own callback or on detach.
     */
    QueryLimitTask queryLimitTask;

    /**
     * Pending limit update, nulled at the end of its callback.
     */
    SetSafeLimitTask setLimitTask;

    /**
     * Pending unbind request; a new unbindCard call cancels it before replacing it.
     */
    UnbindCardTask unbindTask;

    private LinearLayout contentLayout;

    /**
     * Current safe limit in yuan, while the server and ConfigCache get values 100 times larger.
     * Stays 200 until a query or a successful update replaces it.
     */
    long currentLimit = 200L;

    Context context;

    /**
     * Id given to the header so the scroll view can be placed below it.
     */
    private static final int accountInfoViewId = PayPageType.PAY_CARD_DETAIL_ACCOUNT_INFO.ordinal();

    private Intent bindIntent;

    public BindCardDetailView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the divider placed between the stacked limit rows. A BitmapDrawable resource is tiled
     * in both directions over a white background; any other drawable type is not used, and a flat
     * color is set instead.
     */
    private View createTiledBackground() {
        ImageView topImageView = new ImageView(this.mContext);
        Drawable bgDrawable = resLoader.getDrawable(1073742053);
        if (bgDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable)bgDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            topImageView.setBackgroundColor(-1);
            topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            topImageView.setImageDrawable(bgDrawable);
        } else {
            topImageView.setBackgroundColor(-1710619);
        }
        return topImageView;
    }

    /**
     * Single-line label whose size goes through scaleTextSize and is applied in dip units (unit
     * 1).
     */
    private TextView createTextView(CharSequence text, float fontSize, int color) {
        TextView tv = new TextView(this.context);
        tv.setText(text);
        tv.setSingleLine();
        tv.setTextColor(color);
        tv.setTextSize(1, scaleTextSize(fontSize));
        return tv;
    }


    /**
     * Adds a title and a box holding the per-payment and per-month rows to contentLayout, so
     * contentLayout must already exist. When payState is 65282 the box is horizontal and the rows
     * split its width half and half with a one-pixel margin each. Otherwise the rows stack with a
     * divider between them. The box's own background color shows through its two-pixel padding and
     * the gaps, framing the rows.
     */
    private void buildLimitSection(int payState) {

        int dis10 = DisplayUtil.dip2px(context, 10.0F);
        int dis16 = DisplayUtil.dip2px(context, 10.0F);
        DisplayUtil.dip2px(context, 14.0F);

        //限额title
        LinearLayout.LayoutParams lp = createLayoutParams();
        lp.bottomMargin = dis10;
        contentLayout.addView(createTextView("支付限额", 14.7F, -9934744), lp);


        lp = createLayoutParams(new int[]{-1});
        // One and a half times dis10 in integer math, e.g. 10 gives 15 and 15 gives 22.
        lp.bottomMargin = dis10 * 3 / 2;
        LinearLayout box = new LinearLayout(context);
        box.setPadding(2, 2, 2, 2);
        box.setLayoutParams(lp);
        box.setBackgroundColor(-1710619);
        box.setOrientation(payState == 65282 ? 0 : LinearLayout.VERTICAL);
        contentLayout.addView(box);

        //横向模式下，单笔限额和单月限额的divider是左右关系
        //纵向模式下，单笔限额和单月限额的divider是上下关系
        lp = createLayoutParams(new int[]{-1});
        if (payState == 65282) {
            lp.weight = 0.5F;
            lp.rightMargin = 1;
        }
        LinearLayout singleLimitBox = new LinearLayout(context);
        singleLimitBox.setOrientation(LinearLayout.HORIZONTAL);
        singleLimitBox.setBackgroundColor(-1);
        singleLimitBox.setPadding(dis16, dis16, dis16, dis16);
        box.addView(singleLimitBox, lp);
        //单笔
        lp = createLayoutParams();
        lp.weight = 0.5F;
        singleLimitBox.addView(createTextView("单笔限额", 14.7F, -13421773), lp);

        lp = createLayoutParams();
        lp.weight = 0.5F;
        // Placeholder amount shown until setBindCard writes the card's real limit.
        singleLimitText = createTextView("3000元", 14.7F, -6710887);
        singleLimitText.setGravity(Gravity.RIGHT);
        singleLimitBox.addView(singleLimitText, lp);

        // Divider only in stacked mode; side by side, the margins leave the gap instead.
        if (payState != 65282) {
            box.addView(createTiledBackground(), createLayoutParams(-1, 2));
        }

        //单月
        lp = createLayoutParams(new int[]{-1});
        if (payState == 65282) {
            lp.weight = 0.5F;
            lp.leftMargin = 1;
        }
        LinearLayout monthlyLimitBox = new LinearLayout(context);
        monthlyLimitBox.setOrientation(LinearLayout.HORIZONTAL);
        monthlyLimitBox.setBackgroundColor(-1);
        monthlyLimitBox.setPadding(dis16, dis16, dis16, dis16);
        box.addView(monthlyLimitBox, lp);

        lp = createLayoutParams();
        lp.weight = 0.5F;
        monthlyLimitBox.addView(createTextView("每月限额", 14.7F, -13421773), lp);

        lp = createLayoutParams();
        lp.weight = 0.5F;
        monthlyLimitText = createTextView("5000元", 14.7F, -6710887);
        monthlyLimitText.setGravity(Gravity.RIGHT);
        monthlyLimitBox.addView(monthlyLimitText, lp);
    }

    /**
     * No sizes gives wrap width and height, one sets the width with wrap height, and two or more
     * use the first two as width and height, ignoring any extra. E.g. createLayoutParams(-1, 2)
     * gives match-parent width and 2 px height.
     */
    protected final LinearLayout.LayoutParams createLayoutParams(int... elementsLayoutParam) {
        LinearLayout.LayoutParams lp;
        if (elementsLayoutParam != null && elementsLayoutParam.length > 0) {
            if (elementsLayoutParam.length == 1) {
                lp = new LinearLayout.LayoutParams(elementsLayoutParam[0], -2);
            } else {
                lp = new LinearLayout.LayoutParams(elementsLayoutParam[0], elementsLayoutParam[1]);
            }
        } else {
            lp = new LinearLayout.LayoutParams(-2, -2);
        }
        return lp;
    }

    @Override
    public void buildContent(int payState) {
        int paddingTopVal, paddingLeftVal;
        if (65282 == payState) {
            paddingTopVal = DisplayUtil.dip2px(this.context, 15.0F);
            paddingLeftVal = DisplayUtil.dip2px(this.context, 80.0F);
        } else {
            paddingTopVal = DisplayUtil.dip2px(this.context, 20.0F);
            paddingLeftVal = paddingTopVal;
        }
        //构建账户头部信息
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(this.context, 40.0F));
        // Pins the header to the parent's top (rule 10 is ALIGN_PARENT_TOP).
        rl.addRule(10);
        AccountNameView accountNameView = new AccountNameView(this.context);
        accountNameView.setId(accountInfoViewId);
        accountNameView.setLayoutParams(rl);
        accountNameView.setPadding(paddingLeftVal, 0, 0, 0);
        addView(accountNameView);
        //构建内容
        rl = new RelativeLayout.LayoutParams(-1, -1);
        rl.addRule(RelativeLayout.BELOW, accountInfoViewId);
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(rl);
        addView(scrollView);
        contentLayout = new LinearLayout(this.context);
        contentLayout.setPadding(paddingLeftVal, paddingTopVal, paddingLeftVal, paddingTopVal);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        scrollView.addView(contentLayout);
        //构建限额界面
        buildLimitSection(payState);
    }

    /**
     * Sends the limit chosen in the popup to the server when it differs from currentLimit. Nothing
     * is sent without a popup, with an empty choice, or with an unchanged value. The intent must
     * be non-null and supplies the user id and token. The chosen yuan value is multiplied by 100,
     * so a choice of "500" is sent as "50000".
     */
    public final void queryLimitFromIntent(Intent intent) {
        bindIntent = intent;
        final String qid = bindIntent.getStringExtra("qihoo_user_id");
        final String token = bindIntent.getStringExtra("access_token");
        if (creditInfoPopup != null) {
            String quotaStr = creditInfoPopup.getSelectedInfo();
            if (!TextUtils.isEmpty(quotaStr)) {
                // 新限额(元)
                final long newQuota = DisplayUtil.parseLong(quotaStr);
                if (newQuota != currentLimit && !TextUtils.isEmpty(quotaStr)) {

                    setLimitTask = new SetSafeLimitTask(
                            context, new HttpTaskListener<SetSafeLimitTask.SetSafeLimitResult>() {

                        @Override
                        public void onResult(int code, String msg, SetSafeLimitTask.SetSafeLimitResult result) {
                            // A non-zero code means the request itself failed, and msg is shown
                            // as-is.
                            if (code != 0) {
                                // 失败
                                ToastUtils.show(context, msg);
                            } else {
                                // 成功
                                if (result != null && result.isSuccess()) {
                                    // 已提交，弹成功消息，修改本地变量
                                    ToastUtils.show(context, "您的安全额度更改成功~");
                                    // Only a confirmed success moves currentLimit, so choosing the
                                    // same value again later sends nothing. The cache gets the
                                    // value times 100, e.g. 500 is stored as 50000.
                                    currentLimit = newQuota;
                                    ConfigCache.saveSafeLimit(context, currentLimit * 100);
                                } else {
                                    ToastUtils.show(context, "安全额度设置失败~");
                                }
                            }

                            setLimitTask = null;
                        }
                    });
                    // 调接口更改限额
                    setLimitTask.execute(qid, token, String.valueOf(newQuota * 100));
                }
            }
        }
    }

    /**
     * Unbinds one card, with a loading indicator shown for the whole round trip. On success a
     * fresh card query runs, and only once it answers, whatever its outcome, is the loading
     * hidden, the callback run and the card list marked changed. Both failure paths hide the
     * loading at once and never run the callback.
     */
    public final void unbindCard(final String qid, final String accessToken,
                                 final String cardType, final String cardNo, final Runnable runnableWhenSuccess) {
        // 检查
        if (unbindTask != null) {
            // Cancel an earlier unbind so that only the latest request's callback acts.
            unbindTask.cancel(true);
        }

        // 开加载动画
        ComponentHolder.INSTANCE.showLoading(context, "正在解绑您的银行卡...");

        // 发任务
        unbindTask = new UnbindCardTask(context, new HttpTaskListener<UnbindCardTask.UnbindCardResult>() {

            @Override
            public void onResult(int code, String msg, UnbindCardTask.UnbindCardResult result) {
                if (code != 0) {
                    QHStatDo.event("360sdk_account_manage_unbind_fail", ErrorMessageUtils.toStatParams(msg));

                    // 解绑失败，弹taost提示并关掉加载动画
                    ToastUtils.show(context, msg);
                    ComponentHolder.INSTANCE.hideLoading();
                } else {
                    // 解绑结果
                    if (result != null && result.isSuccess()) {
                        QHStatDo.event("360sdk_account_manage_unbind_success", null);

                        // 解绑成功，弹taost提示并重新查询卡数据
                        ToastUtils.show(context, "您的银行卡解绑成功");
                        // Refresh the card list with the same credentials; its result is not
                        // inspected.
                        BindCardManager.queryCards(context, qid, accessToken, "user_query", new HttpTaskListener<CardQueryResult>() {

                            @Override
                            public void onResult(int code, String msg, CardQueryResult result) {
                                // 关加载动画
                                ComponentHolder.INSTANCE.hideLoading();

                                // 跳转通知回调
                                if (runnableWhenSuccess != null) {
                                    runnableWhenSuccess.run();
                                }

                                BindCardManager.setCardsChanged(true);
                            }
                        });

                    } else {
                        QHStatDo.event("360sdk_account_manage_unbind_fail", null);

                        // 解绑失败，弹taost提示并关掉加载动画
                        ToastUtils.show(context, "解绑失败，请稍后再试~");
                        ComponentHolder.INSTANCE.hideLoading();
                    }
                }

                // Runs on every outcome, before the nested card query answers.
                unbindTask = null;
            }
        });

        // 发起调用
        unbindTask.execute(qid, accessToken, cardType, cardNo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (creditInfoPopup != null) {
            creditInfoPopup.refreshInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (queryLimitTask != null) {
            queryLimitTask.cancel(true);
            queryLimitTask = null;
        }
    }

    /**
     * Shows the card's limits and, when a popup exists and no query is in flight, loads the
     * selectable safe limits. cardInfo must be non-null. Amounts are divided by 100 with integer
     * division, so 300050 displays as 3000元.
     */
    public void setBindCard(final BindCardInfo cardInfo, final String qid, final String acctessToken) {
        if (singleLimitText != null) {
            singleLimitText.setText(cardInfo.getSingleLimit() / 100L + "元");
        }
        if (monthlyLimitText != null) {
            monthlyLimitText.setText(cardInfo.getMonthlyLimit() / 100L + "元");
        }
        if (creditInfoPopup != null && queryLimitTask == null) {
            // Keeps the popup disabled until the query answers.
            creditInfoPopup.setEnabled(false);
            queryLimitTask = new QueryLimitTask(context, new HttpTaskListener<QueryLimitTask.QueryLimitResult>() {

                @Override
                public void onResult(int code, String message, QueryLimitTask.QueryLimitResult result) {
                    if (result != null && result.isSuccess()) {
                        // The server value is 100 times the yuan amount, e.g. 50000 becomes 500.
                        currentLimit = result.getCurrentLimit() / 100L;
                        ArrayList list;
                        list = null;
                        int selectIdx = 0;
                        // Non-positive options are dropped and the rest converted to yuan.
                        // selectIdx indexes the filtered list, not datas, and stays 0 when no
                        // option equals currentLimit. E.g. options {10000, 0, 50000} with a
                        // current limit of 500 give the list ["100", "500"] and selectIdx 1.
                        long[] datas = result.getLimitOptions();
                        if (datas != null && datas.length != 0) {
                            list = new ArrayList();
                            for (int i = 0; i < datas.length; i++) {
                                long limitYuan = datas[i];
                                if (limitYuan > 0L) {
                                    limitYuan /= 100L;
                                    if (currentLimit == limitYuan) {
                                        selectIdx = list.size();
                                    }
                                    list.add(new Pair(Integer.valueOf(0), limitYuan + ""));
                                }
                            }
                        }
                        if (list != null && !list.isEmpty()) {
                            creditInfoPopup.setEnabled(true);
                            creditInfoPopup.setInfoList(list, "");
                            creditInfoPopup.setSelection(selectIdx);
                        } else {
                            // No usable options, so the popup shows only the current value and
                            // cannot be changed.
                            creditInfoPopup.setEnabled(false);
                            creditInfoPopup.setCurrentInfo(new Pair(Integer.valueOf(0), String.valueOf(currentLimit)));
                        }
                    } else if (creditInfoPopup != null) {
                        creditInfoPopup.setEnabled(false);
                        creditInfoPopup.setCurrentInfo(new Pair(Integer.valueOf(0), String.valueOf(currentLimit)));
                    }
                    // Allows the next setBindCard call to query again.
                    queryLimitTask = null;
                }
            });
            queryLimitTask.execute(qid, acctessToken);
        }
    }


}
