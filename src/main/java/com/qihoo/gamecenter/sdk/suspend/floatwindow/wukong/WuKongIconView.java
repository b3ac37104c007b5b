/*
 * Shows one draggable image as a panel window over the activity. createLayoutParams places it at
 * the last saved spot or, when there is none, against the left edge with half the icon hidden.
 * createIconView builds the image and attaches a DragTouchListener, which reads edgeOffset,
 * iconSize and statusBarTop from this view, so both methods must run before that listener is
 * built. hide removes the window and saves the dragged position through CloudControl for the next
 * show.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.base.BaseFloatView;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.DimenUtils;
import com.qihoo.gamecenter.sdk.suspend.callback.FloatIconListener;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.support.theme.ThemeHelper;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import java.io.File;

/**
 * Description: 图标悬浮窗<br>
 */
public class WuKongIconView extends BaseFloatView {

    /**
     * edgeOffset is minus half the icon width, statusBarTop stays 0 when a saved position is used,
     * and iconSize is set in createIconView.
     */
    int edgeOffset, statusBarTop, iconSize;
    private View iconView = null;

    private String iconPath = null;
    View.OnClickListener clickListener = null;
    private DragTouchListener touchListener;

    public WuKongIconView(Activity act, FloatIconListener listener, String filenme, View.OnClickListener click) {
        super(act);
        iconPath = filenme;
        clickListener = click;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        if (activity == null) {return null;}

        int width = DimenUtils.getIconWidth(activity);

        // 获取屏幕尺寸
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Point screen = new Point();
        screen.x = dm.widthPixels;
        screen.y = dm.heightPixels;

        // Not focusable and not touch modal, so key input stays with the activity and touches
        // outside the icon reach it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.x = 0;
        params.y = 0;
        // This replaces the TRANSLUCENT format passed to the constructor.
        params.format = PixelFormat.RGBA_8888;

        // 窗口坐标
        edgeOffset = 0 - (width / 2); // 图标贴近边框时，长出宽度/2
        // A saved point with both coordinates at 0 or below counts as none. For example, a width
        // of 60 gives edgeOffset -30, so the default spot is x=-30 and y=-30 plus the status bar
        // top plus 80 dp.
        int x = CloudControl.getSavedX(activity), y = CloudControl.getSavedY(activity);
        if (x <= 0 && y <= 0) { // 横向贴边
            params.x = edgeOffset;
            // 竖向位置
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarTop = frame.top;
            params.y = edgeOffset + statusBarTop + DisplayUtil.dipToPx(activity, 80.0F);
        } else {
            params.x = x;
            params.y = y;
        }
        // 范围检查
        if (params.y < edgeOffset || params.y > screen.y) {params.y = edgeOffset;} // 垂直检查
        if (params.x < edgeOffset || params.x > screen.x) {params.x = edgeOffset;} // 水平检查
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    public void show()
    {
        if (activity == null || iconView != null) {return;}
        WindowManager.LayoutParams params = createLayoutParams();
        if (params == null) {return;}
        View view = createIconView();
        // iconView is set only when addToWindow succeeds, so after a failed add a later show tries
        // again.
        if (view != null && addToWindow(view, params) == true) {
            Logger.debug("WuKongIconView", "addToWindowManager ok");
            iconView = view;
        }
    }

    void hide()
    {
        if (iconView != null) {
            removeFromWindow(iconView);
            iconView = null;
            Logger.debug("WuKongIconView", "removeFromWindowManager ok");
        }
        
        // 保存位置
        WindowManager.LayoutParams params = touchListener.getLayoutParams();
        int x = params.x, y = params.y;
        CloudControl.saveX(activity, x);
        CloudControl.saveY(activity, y);
    }

    protected View createIconView()
    {
        if (activity == null) {return null;}

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Set here because DragTouchListener, built below, reads it for its movement range.
        iconSize = DimenUtils.getIconSize(activity);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        File file = new File(iconPath);
        if (!TextUtils.isEmpty(iconPath) && file.exists()) {
            imageView.setImageDrawable(BitmapDrawable.createFromPath(iconPath));
        } else {
            ThemeHelper.from(activity).applyTheme((View) imageView, 67108966); // 默认图标
        }

        linearLayout.addView(imageView);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // A second params object is built for the listener; drags update the window with it
        // through updateViewLayout.
        WindowManager.LayoutParams wmParams = createLayoutParams();
        touchListener = new DragTouchListener(this, activity, linearLayout, windowManager, wmParams);
        linearLayout.setOnTouchListener(touchListener);

        return linearLayout;
    }

    
}
