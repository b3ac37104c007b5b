/*
 * Callback pair that ConnectResponseCallback calls once per parsed connectServer record, split by
 * its recordStatus.
 */
package com.c.a.a.effect;

import com.c.a.a.battle.ActivityRecord;

public interface ConnectListener {
    public void onSuccess(ActivityRecord record);
    public void onFailure(ActivityRecord record);
}
