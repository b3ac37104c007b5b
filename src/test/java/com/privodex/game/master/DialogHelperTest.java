/*
 * Checks that DialogHelper.showProgressDialog shows a dialog titled from the given resource.
 * Cancelling it must run the supplied cancel listener and dismiss it.
 */
package com.privodex.game.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lexinyou.game.dragon.m360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void progressDialogShowsTheSignInStrings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set the flag, since a local boolean could not be
        // assigned from it.
        boolean[] cancelled = {false};
        ProgressDialog dialog = DialogHelper.showProgressDialog(activity, R.string.get_user_title,
                R.string.get_user_message, d -> cancelled[0] = true);
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.get_user_title), shadowTitle(dialog));
        dialog.cancel();
        // Dialog.cancel delivers the cancel listener through a message, so the main looper is
        // idled before the flag is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * The title is read from the Robolectric shadow, because ProgressDialog offers no getter for
     * it.
     */
    private static String shadowTitle(ProgressDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
