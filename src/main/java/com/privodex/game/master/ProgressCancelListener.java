/*
 * Lets the user stop the profile fetch: cancelling the progress dialog calls cancelFetch on the
 * fetcher given at construction, skipping a null one.
 */
package com.privodex.game.master;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    final AndroidLauncher launcher;
    ProgressCancelListener(AndroidLauncher launcher,UserProfileFetcher task
                           )
    {
        this.launcher = launcher;
        this.task = task;
    }

    private final UserProfileFetcher task;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (task != null) {
        	this.task.cancelFetch();
        }
    }
}
