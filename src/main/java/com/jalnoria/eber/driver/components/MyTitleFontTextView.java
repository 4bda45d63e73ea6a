/*
 * Same as MyFontTextView in every way; it exists as a separate type for layouts to name.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

public class MyTitleFontTextView extends MyFontTextView {
    public MyTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
