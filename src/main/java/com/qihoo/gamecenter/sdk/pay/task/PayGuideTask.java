/*
 * Fetches the pay-guide JSON for one bank code with a GET and returns the raw response text.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.BaseTask;

public class PayGuideTask extends BaseTask {
    private String bankCode = "";

    public PayGuideTask(Context context, Intent intent, String bankCode) {
        super(context, intent);
        this.bankCode = bankCode;
    }

    @Override
    protected String performRequest(String... params) {
        String url;
        // bankCode is appended as given; an empty code sends "bank_code=".
        url = "https://pay-config.example/page/mobile_pay_guide.json?bank_code=" + bankCode;
        return httpClient.doGet(url);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return performRequest((String[]) args);
    }
}
