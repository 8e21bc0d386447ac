/*
 * Text color for dialog buttons, held in a non-final static.
 */
package com.meizu.gamesdk.update.model;

import android.graphics.Color;

/**
 * 对话框按钮的文字颜色
 */
public class ThemeColors {
    public static int buttonTextColor = Color.rgb(0x19, 0x8d, 0xed);
}
