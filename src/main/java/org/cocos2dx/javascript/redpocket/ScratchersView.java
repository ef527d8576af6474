package org.cocos2dx.javascript.redpocket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scratch cover over the card. The cover is a coarse grid of cells: the finger wipes the
 * cells its path crosses, every move is reported, and once a fixed share of the cells is wiped
 * the card is reported complete, once.
 */
public class ScratchersView extends View {

    private static final int CELLS = 20;
    private static final float COMPLETE_SHARE = 0.5f;

    private final boolean[][] wiped = new boolean[CELLS][CELLS];
    private int wipedCount = 0;
    private boolean completed = false;
    private float lastX;
    private float lastY;
    private final Paint coverPaint = new Paint();

    private OnScratchListener onScratchListener;
    private OnCompleteListener onCompleteListener;

    public interface OnScratchListener {
        void onScratch();
    }

    public interface OnCompleteListener {
        void complete();
    }

    public ScratchersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        this.onScratchListener = onScratchListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) CELLS;
        float cellHeight = getHeight() / (float) CELLS;
        for (int i = 0; i < CELLS; i++) {
            for (int j = 0; j < CELLS; j++) {
                if (!wiped[i][j]) {
                    canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, coverPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            wipeAround(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Steps along the segment from the last point, half a cell at a time, so that a fast
            // move wipes every cell it crosses.
            float step = Math.min(getWidth(), getHeight()) / (2f * CELLS);
            int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / step);
            for (int s = 1; s <= steps; s++) {
                wipeAround(lastX + (x - lastX) * s / steps, lastY + (y - lastY) * s / steps);
            }
            if (onScratchListener != null) {
                onScratchListener.onScratch();
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (!completed && wipedCount >= COMPLETE_SHARE * CELLS * CELLS) {
            completed = true;
            if (onCompleteListener != null) {
                onCompleteListener.complete();
            }
        }
        return true;
    }

    /** Wipes the cell under the point and the cells around it, as wide as a finger. */
    private void wipeAround(float x, float y) {
        int column = (int) (x * CELLS / getWidth());
        int row = (int) (y * CELLS / getHeight());
        for (int i = column - 1; i <= column + 1; i++) {
            for (int j = row - 1; j <= row + 1; j++) {
                if (i >= 0 && i < CELLS && j >= 0 && j < CELLS && !wiped[i][j]) {
                    wiped[i][j] = true;
                    wipedCount++;
                }
            }
        }
    }
}
