/*
 * Shows the payment-record screen with two paged lists, a success list and a failure list, both
 * taken from a PayInfoView that becomes the activity's content. For each list, a load method
 * builds a PageTask starting at a given row, with a RecordCallback bound to that list. The row
 * passed in is the adapter's current count, so each load asks for records after those already
 * shown. Loads happen for row 0 on create, when a list stops scrolling with its last item visible,
 * and when the view reports a tab with no data.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.task.PageTask;
import com.qihoo.gamecenter.sdk.pay.task.PageTask.PageCallback;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView.NoneDataListener;

public class PayRecordControl extends BaseActivityControl {

	Activity activity;

	private Intent intent;

	/**
	 * Adapters come from payInfoView; RecordCallback appends parsed records to them and reads
	 * their counts to choose between the list and the empty view.
	 */
	PayInfoAdapter firstAdapter;
	PayInfoAdapter secondAdapter;

	PayInfoView payInfoView;

	private ListView firstListView;
	private ListView secondListView;

	private boolean firstLoading;
	private boolean secondLoading;

	/**
	 * At most one task per list is kept: a new load cancels and replaces the old one, and the
	 * task's PageCallback clears the field when it finishes.
	 */
	PageTask firstTask;
	PageTask secondTask;

	public PayRecordControl(ActivityHost controlHost, Intent intent) {
		super(controlHost);
		this.activity = (Activity) controlHost;
		this.intent = intent;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		initView();
		initListeners();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();

	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();

	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressedControl();

	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);

	}

	private void initView() {
		payInfoView = new PayInfoView(activity, intent);
		firstListView = payInfoView.getSuccessList();
		secondListView = payInfoView.getFailureList();
		firstAdapter = payInfoView.getSuccessAdapter();
		secondAdapter = payInfoView.getFailureAdapter();

		payInfoView.setBackgroundColor(0xffffffff);

		activity.setContentView(payInfoView);
	}

	private void initListeners() {

		firstListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible: with view.getCount()
				// of 20, position 19 must be visible, and the next page then starts at
				// firstAdapter.getCount().
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view
								.getCount() - 1))
					loadFirstPage(firstAdapter.getCount());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		secondListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view
								.getCount() - 1))
					loadSecondPage(secondAdapter.getCount());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Both lists are requested from row 0 up front, so each tab starts loading without waiting
		// for a scroll.
		loadFirstPage(0);
		loadSecondPage(0);

		payInfoView.setNoneDataListener(new NoneDataListener() {

			@Override
			public void onTabSelected(boolean isAllList) {
				// true reloads the first (success) list and false the second, each from its
				// adapter's current count.
				if (isAllList) {
					loadFirstPage(firstAdapter.getCount());
				} else {
					loadSecondPage(secondAdapter.getCount());
				}
			}
		});
	}

	public void loadFirstPage(int row) {
		PayLogHelper.logEvent("jw", "row:" + row);
		// When firstLoading is set the request is dropped, not queued.
		if (firstLoading)
			return ;

		// Row 0 is a fresh list and gets the full loading state; later pages pass false.
		if (row == 0) {
			payInfoView.setSuccessLoading(true);
		} else {
			payInfoView.setSuccessLoading(false);
		}

		if (firstTask != null) {
			firstTask.cancel(true);
			firstTask = null;
		}

		firstTask = new PageTask(activity, row, intent, true);
		PageCallback cb = new PageCallback() {

			@Override
			public void onFinished(String state) {

				firstTask = null;
			}
		};
		firstTask.setPageCallback(cb);
		// true binds the callback to the first adapter and the success views of payInfoView.
		RecordCallback recordCallback = new RecordCallback(this, true);
		firstTask.setHttpListener(recordCallback);
	}

	/**
	 * Mirrors loadFirstPage for the failure list, using secondLoading, secondTask and a
	 * RecordCallback bound with false.
	 */
	public void loadSecondPage(int row) {
		PayLogHelper.logEvent("jw", "row1:" + row);
		if (secondLoading)
			return ;
		if (row == 0) {
			payInfoView.setFailureLoading(true);
		} else {
			payInfoView.setFailureLoading(false);
		}
		if (secondTask != null) {
			secondTask.cancel(true);
			secondTask = null;
		}
		secondTask = new PageTask(activity, row, intent, false);
		PageCallback cb2 = new PageCallback() {

			@Override
			public void onFinished(String state) {
				secondTask = null;
			}
		};
		secondTask.setPageCallback(cb2);

		RecordCallback recordCallback = new RecordCallback(this, false);
		secondTask.setHttpListener(recordCallback);
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
		if (intent != null) {
			int actionCode = intent.getIntExtra("action_code", -1);

			// Same handling as in AliPaySignControl, except that the last argument to
			// showExitOrReloginDialog is false here.
			if (actionCode == 4010201 || actionCode == 4009911) {
				ComponentHolder.INSTANCE.hideProgress();
				PayDialog currentPayDialog = PayDialog.getCurrent();
				if (currentPayDialog != null) {
					currentPayDialog.dismiss();
				}
				PayUtils.showExitOrReloginDialog(activity, false, actionCode, false);
			}
		}
	}
}
