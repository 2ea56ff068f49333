/*
 * A TextView that applies the shared static icon typeface when it is built; a view created while
 * typeface is still null keeps the default font.
 */
package com.lanlador.paysdk.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字体的TextView; the font is loaded once by PaySdkEnvionment.
 */
public class IconFontTextView extends TextView {
	public static Typeface typeface;

	public IconFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
