/*
 * Sets a TextView's text colour from a colour resource id, resolved through the view's resources.
 */
package com.cyvinex.app.util;

import android.widget.TextView;

public class SUtils {
    /**
     * 用颜色资源设置文字颜色
     */
    public static void setViewColor(TextView view, int colorRes) {
        view.setTextColor(view.getResources().getColor(colorRes));
    }
}
