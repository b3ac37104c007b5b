// Stand-in for the SDK's resource pack (the file of drawables it reads by numeric key; outside
// data, not in this build) and for the servers of the icons it loads by address. Each key, and
// each address, answers a plain placeholder, a rounded rectangle in a colour of its own, so that
// a control's normal, pressed and disabled states (different keys) look different. Key 0 and -1
// mean "none".
package com.qihoo.gamecenter.sdk.pay.res;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ResourcePack {

    /** The drawable of key; null for 0 and -1. */
    public static Drawable getDrawable(int key) {
        if (key == 0 || key == -1) {
            return null;
        }
        int spread = (key & 0xFFFF) * 47;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(6f);
        shape.setColor(Color.HSVToColor(new float[] {spread % 360, 0.45f, 0.85f}));
        return shape;
    }

    /** The icon at a server address. */
    public static Drawable getIcon(String url) {
        return getDrawable(url == null ? 1 : url.hashCode() | 1);
    }
}
