/*
 * A button that adds nothing to AppCompatButton; the two-argument constructor lets layouts inflate
 * it.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class MyFontButton extends AppCompatButton {
    public MyFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
