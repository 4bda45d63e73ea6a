/*
 * A text view that adds nothing to AppCompatTextView; the two-argument constructor lets layouts
 * inflate it.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyFontTextView extends AppCompatTextView {
    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
