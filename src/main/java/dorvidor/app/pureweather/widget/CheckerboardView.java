/*
 * Draws a three-row checkerboard of grey and white squares across the view's width. The square
 * size is a third of the height, set in onSizeChanged before the first draw.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class CheckerboardView extends View {
    private Paint paint = new Paint();
    private int width;
    private int squareSize;

    public CheckerboardView(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int row = 0; row < 3; row++) {
            // One extra column covers the remainder when the width is not a multiple of the square
            // size. For example, width 100 and height 30 give squares of 10 and 11 columns; the
            // last one lies past the edge and is clipped.
            for (int col = 0; col < ((width / squareSize) + 1); col++) {
                // Alternating on the parity of col + row makes neighbouring squares differ both
                // across and down.
                if (((col + row) % 2) == 0) {
                    paint.setColor(Color.GRAY);
                } else {
                    paint.setColor(Color.WHITE);
                }
                canvas.drawRect(
                        col * squareSize,
                        row * squareSize,
                        (col + 1) * squareSize,
                        (row + 1) * squareSize,
                        paint
                );
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.width = width;
        // The height must be at least 3. A smaller one gives a square size of 0, and the division
        // in onDraw then throws.
        this.squareSize = height / 3;
    }
}
