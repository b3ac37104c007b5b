/*
 * An ImageView whose height is always set from the width it is offered, so the image keeps one
 * shape at any width.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

class AspectRatioImageView extends ImageView
{
  public AspectRatioImageView(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * The height spec is in EXACTLY mode, so the parent cannot change it. A 481 px width gives 78
   * px; 962 px gives 156.
   */
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // Height follows the width at a fixed 78:481 ratio.
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(78 * View.MeasureSpec.getSize(paramInt1) / 481, 1073741824));
  }
}
