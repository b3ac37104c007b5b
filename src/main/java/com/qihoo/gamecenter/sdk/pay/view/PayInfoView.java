/*
 * Builds, in code, a screen of order records for an activity: a dark title bar with a back arrow,
 * two tabs for successful and failed orders, and below them a frame with one panel per tab. Each
 * panel is a FrameLayout that stacks a ListView with a loading footer, an empty-state view and a
 * loading view, and the public show, hide and setLoading methods choose which of these is visible.
 * Callers fill the lists through the adapters returned by the getters and report progress back
 * through those methods. Taps on an empty view go to the NoneDataListener with a flag naming the
 * tab. The tab fields are set while the header is built, so init must finish before any tab
 * switch.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

public class PayInfoView extends LinearLayout {

    public interface NoneDataListener {
        void onTabSelected(boolean isSuccess);
    }

    private ListView successList;
    private ListView failureList;
    private PayInfoAdapter successAdapter;
    private PayInfoAdapter failureAdapter;
    private View successFooter;
    private View failureFooter;
    private View successEmptyView;
    private View failureEmptyView;
    private View successLoadingView;
    private View failureLoadingView;
    private View successContainer;
    private View failureContainer;
    private TextView successTab;
    private TextView failureTab;
    private View successIndicator;
    private View failureIndicator;
    /**
     * Click times of the last three header taps, oldest first. All start at zero, so until three
     * real taps have happened the oldest entry stays 0 and the 500 ms test only passes while
     * uptime itself is at most 500 ms.
     */
    private long[] clickTimes = new long[3];
    Activity activity;
    /**
     * Only read by onInfoClick, to decide whether the app summary goes into the toast.
     */
    private Intent intent;

    /**
     * Both fields are assigned before init, because every builder method creates its views with
     * the activity and the back arrow finishes it.
     */
    public PayInfoView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        init();
    }

    /**
     * Returns a FrameLayout holding a centred label and a 5dp bar along its bottom edge. As a side
     * effect it stores the label and bar in the success or failure fields, which showSuccessTab
     * and showFailureTab later restyle.
     */
    private View createTab(String text, boolean isSuccessTab) {
        FrameLayout container = new FrameLayout(activity);
        TextView tab = new TextView(activity);
        tab.setText(text);
        tab.setTextSize(18);
        FrameLayout.LayoutParams tableLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tableLp.gravity = Gravity.CENTER;
        tab.setLayoutParams(tableLp);
        container.addView(tab);
        View line = new View(activity);
        FrameLayout.LayoutParams lineLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 5));
        lineLp.gravity = Gravity.BOTTOM;
        line.setBackgroundColor(0xfffb6a00);
        line.setLayoutParams(lineLp);
        container.addView(line);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both tabs get weight 1 and the same width, so they split the row into equal halves.
        containerLp.weight = 1;
        container.setLayoutParams(containerLp);

        // The initial styles match what init shows: the success tab is highlighted and the failure
        // bar is hidden.
        if (isSuccessTab) {
            successTab = tab;
            successIndicator = line;
            tab.setTextColor(0xfffb6a00);
            successIndicator.setVisibility(View.VISIBLE);
        } else {
            failureTab = tab;
            failureIndicator = line;
            tab.setTextColor(0xff666666);
            failureIndicator.setVisibility(View.GONE);
        }
        return container;
    }

    /**
     * The header goes first, then one frame where both panels overlap. Only one panel is visible
     * at a time.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        addView(createHeader());
        FrameLayout frameView = new FrameLayout(activity);
        LinearLayout.LayoutParams frameViewLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameView.setLayoutParams(frameViewLp);
        frameView.addView(createSuccessContainer());
        frameView.addView(createFailureContainer());
        // Hiding the failure panel makes the screen open on the success tab, which agrees with the
        // colours createTab set.
        failureContainer.setVisibility(View.GONE);
        addView(frameView);
    }

    private View createSuccessContainer() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        container.addView(createSuccessList());
        successEmptyView = createEmptyView();
        // The empty view is the only tap target while a panel has no data. Passing true tells the
        // listener that the success tab asked.
        successEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noneDataListener != null) {
                    noneDataListener.onTabSelected(true);
                }

            }
        });
        successLoadingView = createLoadingView();
        container.addView(successEmptyView);
        container.addView(successLoadingView);
        successContainer = container;
        return container;
    }

    private View createFailureContainer() {
        // No layout params are set here, so the FrameLayout parent falls back to its defaults when
        // this panel is added.
        FrameLayout container = new FrameLayout(activity);
        container.addView(createFailureList());
        failureEmptyView = createEmptyView();
        failureEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noneDataListener != null) {
                    noneDataListener.onTabSelected(false);
                }

            }
        });
        failureLoadingView = createLoadingView();
        container.addView(failureEmptyView);
        container.addView(failureLoadingView);
        failureContainer = container;
        return container;
    }

    /**
     * Builds the title bar with the back arrow and centred title, then the tab row with a centre
     * divider and bottom border, then an 8dp grey gap. The whole block is returned as one vertical
     * LinearLayout.
     */
    @SuppressLint("RtlHardcoded")
    private View createHeader() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);

        FrameLayout titleContainer = new FrameLayout(activity);
        int padding = DisplayUtil.dip2px(activity, 15);
        titleContainer.setPadding(padding, padding, padding, padding);
        ImageView back = new ImageView(activity);
        PayResourceLoader.getInstance(activity).setImageDrawables(back, 1073741874, 1073741875, 1073741874);
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(
                DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 20));
        // LEFT is used rather than START, which is why the RTL lint warning is suppressed on this
        // method.
        backLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        back.setLayoutParams(backLp);
        titleContainer.addView(back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        TextView headerText = new TextView(activity);
        headerText.setText("交易记录");
        headerText.setTextSize(20);
        headerText.setTextColor(0xffffffff);
        FrameLayout.LayoutParams headerTextLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerTextLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        headerText.setLayoutParams(headerTextLp);
        titleContainer.addView(headerText);
        titleContainer.setBackgroundColor(0xff383736);
        header.addView(titleContainer);
        // Taps on the header itself feed the triple-tap counter in onInfoClick.
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClick(v);
            }
        });

        FrameLayout tabContainer = new FrameLayout(activity);
        LinearLayout tabs = new LinearLayout(activity);
        // These locals shadow the fields: they hold the FrameLayout containers returned by
        // createTab, while createTab put the inner TextViews in the fields. The listeners go on
        // the containers, so the whole half of the row can be tapped.
        View successTab = createTab("成功订单", true);
        View failureTab = createTab("失败订单", false);
        tabs.addView(successTab);
        tabs.addView(failureTab);
        successTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuccessTab();
            }
        });
        failureTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showFailureTab();
            }
        });
        tabs.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(activity, 48)));
        tabContainer.addView(tabs);

        // The tabs have equal weights, so a line centred horizontally falls exactly between them.
        View splitLine = new View(activity);
        splitLine.setBackgroundColor(0xffcccccc);
        FrameLayout.LayoutParams splitLinelp = new FrameLayout.LayoutParams(
                DisplayUtil.dip2px(activity, 1), DisplayUtil.dip2px(activity, 20));
        splitLinelp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        splitLine.setLayoutParams(splitLinelp);

        tabContainer.addView(splitLine);

        // This 3dp bar is added after the tab row in the same FrameLayout, so it is drawn on top
        // of the row's bottom edge across the full width.
        View headerBottomBorder = new View(activity);
        headerBottomBorder.setBackgroundColor(0xfffb6a00);
        FrameLayout.LayoutParams headerBottomBorderLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 3));
        headerBottomBorderLp.gravity = Gravity.BOTTOM;
        headerBottomBorder.setLayoutParams(headerBottomBorderLp);
        tabContainer.addView(headerBottomBorder);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(activity, 48)));
        header.addView(tabContainer);
        tabContainer.setBackgroundColor(0xffffffff);

        View bottomBorder = new View(activity);
        bottomBorder.setBackgroundColor(0xfff4f4f4);
        bottomBorder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(activity, 8)));
        header.addView(bottomBorder);
        return header;
    }

    private ListView createSuccessList() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        successList = new ListView(activity);
        successList.setLayoutParams(lp);
        // The true flag marks this adapter as the success-side one. It also receives its ListView.
        successAdapter = new PayInfoAdapter(activity, successList, true);
        successList.setAdapter(successAdapter);
        // With no divider and an empty BitmapDrawable as selector, rows show no separator and no
        // press highlight.
        successList.setDivider(null);
        successList.setCacheColorHint(0xfff8f8f8);
        successList.setSelector(new BitmapDrawable());
        successList.setVerticalScrollBarEnabled(false);
        successFooter = createListFooter();
        // The footer stays attached to the list. It is only shown or hidden through successFooter.
        successList.addFooterView(successFooter);
        return successList;
    }

    private ListView createFailureList() {
        failureList = new ListView(activity);
        failureAdapter = new PayInfoAdapter(activity, failureList, false);
        failureList.setAdapter(failureAdapter);
        failureList.setDivider(null);
        failureList.setCacheColorHint(0xfff8f8f8);
        failureList.setSelector(new BitmapDrawable());
        failureList.setVerticalScrollBarEnabled(false);
        failureFooter = createListFooter();
        failureList.addFooterView(failureFooter);
        return failureList;
    }

    /**
     * Builds a row with a 35dp loading text, placed after the last item while more records load.
     * The hide methods collapse it with GONE.
     */
    private View createListFooter() {
        LinearLayout footer = new LinearLayout(activity);
        TextView loading = new TextView(activity);
        android.widget.LinearLayout.LayoutParams loadingLp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 35));
        loading.setLayoutParams(loadingLp);

        loading.setGravity(Gravity.CENTER);
        loading.setText(ResourceStrings.get(StringKey.loading_tip));
        loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loading.setTextColor(0xff4b4b47);
        footer.addView(loading);
        return footer;
    }

    /**
     * Builds the centred loading text that replaces the whole list during a load. Unlike the
     * footer, its size passes through DisplayUtil.adjustTextSize.
     */
    private View createLoadingView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(mContext, 35));
        lp.gravity = Gravity.CENTER;
        TextView loading = new TextView(mContext);
        loading.setLayoutParams(lp);
        loading.setGravity(Gravity.CENTER);
        loading.setText(ResourceStrings.get(StringKey.loading_tip));
        loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.adjustTextSize(mContext, 14));
        loading.setTextColor(0xff4b4b47);
        return loading;
    }

    /**
     * Builds a centred message with a drawable from the resource loader. It starts GONE and
     * appears only through showSuccessEmpty or showFailureEmpty.
     */
    private View createEmptyView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        TextView empty = new TextView(mContext);
        empty.setLayoutParams(lp);
        empty.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 15));
        empty.setText("暂无数据");
        PayResourceLoader.getInstance(activity).setCompoundDrawables(empty, 0, 1073742026, 0, 0);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        empty.setTextColor(0xffcbad55);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        return empty;
    }

    /**
     * Swaps the visible panel and the tab styling only. Each panel's list, empty and loading
     * states are left as they were, so switching back shows the same state.
     */
    final void showSuccessTab() {
        successContainer.setVisibility(View.VISIBLE);
        failureContainer.setVisibility(View.GONE);
        failureIndicator.setVisibility(View.GONE);
        successIndicator.setVisibility(View.VISIBLE);
        successTab.setTextColor(0xfffb6a00);
        failureTab.setTextColor(0xff666666);
    }

    final void showFailureTab() {
        failureContainer.setVisibility(View.VISIBLE);
        successContainer.setVisibility(View.GONE);
        failureIndicator.setVisibility(View.VISIBLE);
        successIndicator.setVisibility(View.GONE);
        successTab.setTextColor(0xff666666);
        failureTab.setTextColor(0xfffb6a00);
    }

    public ListView getSuccessList() {
        return successList;
    }

    /**
     * Example of the test with taps at 1000, 1200 and 1400 ms: after the shift the array is [1000,
     * 1200, 1400]. 1000 ≥ 1400 − 500 = 900, so the toast shows. A fourth tap at 1600 leaves [1200,
     * 1400, 1600] and shows it again.
     */
    public void onInfoClick(View v) {
        // Three clicks within 500 ms show the info as a toast.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= clickTimes[clickTimes.length - 1] - 500) {
            String clickTips;
            // The app summary is prefixed only when the intent carries a user id. Otherwise only
            // the debug info is shown.
            if (PayUtils.hasQihooUserId(intent)) {
                clickTips = AppInfo.getSummary() + "+" + DisplayUtil.getDebugInfo(activity);
            } else {
                clickTips = DisplayUtil.getDebugInfo(activity);
            }
            ToastUtils.show(activity, clickTips);
        }
    }

    /**
     * With true, the list and empty view are hidden and only the loading view is left. With false,
     * the list is not made visible again, so callers follow with showSuccessList or
     * showSuccessEmpty. In that case the footer is shown and the list scrolls to the last row.
     */
    public void setSuccessLoading(boolean loading) {
        if (loading) {
            successLoadingView.setVisibility(View.VISIBLE);
            successList.setVisibility(View.GONE);
            successEmptyView.setVisibility(View.GONE);
        } else {
            successFooter.setVisibility(View.VISIBLE);
            // getCount includes the footer, so selecting this index scrolls the list to its end,
            // where the footer sits.
            successList.setSelection(successList.getCount());
        }
    }

    public ListView getFailureList() {
        return failureList;
    }

    /**
     * Mirrors setSuccessLoading for the failure panel, with the same rule that false leaves the
     * list's visibility to the caller.
     */
    public void setFailureLoading(boolean isLoading) {
        if (isLoading) {
            failureLoadingView.setVisibility(View.VISIBLE);
            failureList.setVisibility(View.GONE);
            failureEmptyView.setVisibility(View.GONE);
        } else {
            failureFooter.setVisibility(View.VISIBLE);
            failureList.setSelection(failureList.getCount());
        }
    }

    public PayInfoAdapter getSuccessAdapter() {
        return successAdapter;
    }

    public PayInfoAdapter getFailureAdapter() {
        return failureAdapter;
    }

    /**
     * Used when no more records are expected. It also removes the full-panel loading view, so no
     * loading text remains.
     */
    public void hideSuccessFooter() {
        successFooter.setVisibility(View.GONE);
        successLoadingView.setVisibility(View.GONE);
    }

    public void hideFailureFooter() {
        failureFooter.setVisibility(View.GONE);
        failureLoadingView.setVisibility(View.GONE);
    }

    /**
     * Makes the empty view the only visible part of the panel, which turns on the tap-to-retry
     * path through noneDataListener.
     */
    public void showSuccessEmpty() {
        successEmptyView.setVisibility(View.VISIBLE);
        successList.setVisibility(View.GONE);
        successLoadingView.setVisibility(View.GONE);
    }

    public void showFailureEmpty() {
        failureEmptyView.setVisibility(View.VISIBLE);
        failureList.setVisibility(View.GONE);
        failureLoadingView.setVisibility(View.GONE);
    }

    /**
     * Makes the list the only visible part of the panel. The footer's visibility is kept as it is.
     */
    public void showSuccessList() {
        successEmptyView.setVisibility(View.GONE);
        successList.setVisibility(View.VISIBLE);
        successLoadingView.setVisibility(View.GONE);
    }

    public void showFailureList() {
        failureEmptyView.setVisibility(View.GONE);
        failureList.setVisibility(View.VISIBLE);
        failureLoadingView.setVisibility(View.GONE);
    }

    /**
     * May be null. Taps on empty views are then ignored.
     */
    NoneDataListener noneDataListener;

    public void setNoneDataListener(NoneDataListener noneDataListener) {
        this.noneDataListener = noneDataListener;
    }

}
