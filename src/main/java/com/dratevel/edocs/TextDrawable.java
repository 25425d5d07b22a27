/*
 * Paints a string given at construction with one Paint, and the alpha and color filter setters
 * change that same Paint.
 */
package com.dratevel.edocs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a fixed text, such as the hospital code shown at the left of BillDetails' search field.
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text) {
        this.text = text;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40f);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn at canvas x 0 with its baseline at y 15, independent of getBounds, so the text
        // doesn't move with the drawable's bounds.
        canvas.drawText(text, 0, 15, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because only the glyph pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
