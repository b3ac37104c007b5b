package com.qihoo.gamecenter.sdk.pay.util;

import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

/** The SDK's log calls under this name go to TraceLogger. */
public class PayLog extends TraceLogger {
}
