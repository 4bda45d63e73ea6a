/*
 * An edit field that adds nothing to AppCompatEditText; the two-argument constructor lets layouts
 * inflate it.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyFontEdittextView extends AppCompatEditText {
    public MyFontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
