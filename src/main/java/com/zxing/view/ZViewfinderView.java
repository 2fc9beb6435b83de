/*
 * Draws the scanner overlay on top of a camera preview. Each onDraw asks the CameraManager
 * singleton for the framing rectangle sized to this view. It dims everything outside that
 * rectangle, outlines it in green and draws a moving line inside it. Every draw then schedules the
 * next one, so the animation keeps running.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.camera.CameraManager;

/**
 * 盖在相机预览上的取景框：扫描框外半透明遮罩，扫描框绿色边线和上下移动的扫描线。
 */
public class ZViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance of the scan line below frame.top in pixels. It is kept between draws and, after
     * each update, stays below frame.height().
     */
    private int lineOffset;

    public ZViewfinderView(Context context) {
        super(context);
    }

    public ZViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = CameraManager.get().getFramingRect(width, height);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x99 over black dims the preview outside the frame.
        paint.setColor(0x99000000);
        // The top and bottom strips span the full width, while the side strips cover only
        // frame.top to frame.bottom, so the four never overlap and the frame itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);

        // Skipping a zero-height frame avoids a modulo by zero. For example, height 300 and offset
        // 296 give (296+8)%300 = 4, so the line wraps back to the top.
        if (frame.height() > 0) {
            lineOffset = (lineOffset + 8) % frame.height();
            paint.setStyle(Paint.Style.FILL);
            // The paint is still green from the border. The line is 3 pixels tall and inset 8
            // pixels from each side of the frame.
            canvas.drawRect(frame.left + 8, frame.top + lineOffset, frame.right - 8, frame.top + lineOffset + 3, paint);
        }
        // Asks for a redraw after 40 ms, about 25 frames a second, and invalidates only the frame
        // rectangle.
        postInvalidateDelayed(40, frame.left, frame.top, frame.right, frame.bottom);
    }
}
