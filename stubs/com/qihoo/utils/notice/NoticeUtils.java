// Stand-in for the outside utility library (com.qihoo.utils): shows a notice as a toast.
package com.qihoo.utils.notice;

import android.content.Context;
import android.widget.Toast;

public class NoticeUtils {

    public static void show(Context context, CharSequence notice) {
        Toast.makeText(context, notice, Toast.LENGTH_LONG).show();
    }
}
