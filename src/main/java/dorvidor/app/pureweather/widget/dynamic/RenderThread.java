/*
 * Drives frames for a DynamicWeatherView. While the running flag is set, it locks the view's
 * surface canvas, lets the renderer draw, posts the canvas, and sleeps one millisecond.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.graphics.Canvas;
import android.os.SystemClock;

class RenderThread extends Thread {

    /**
     * The flag is volatile so a change made by setRunning on another thread is seen by the loop.
     */
    private volatile boolean running = false;
    final DynamicWeatherView view;

    RenderThread(DynamicWeatherView view) {
        super();
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {

        while (running) {
            // Frames are skipped until a renderer is set and the view has a non-zero size.
            if (view.renderer != null && view.renderWidth != 0 && view.renderHeight != 0) {
                Canvas canvas = view.holder.lockCanvas();
                if (null != canvas) {
                    view.renderer.draw(canvas);
                }
                // lockCanvas returns null when the surface cannot be locked, so only a canvas
                // actually obtained is posted back.
                if (null != canvas) {
                    view.holder.unlockCanvasAndPost(canvas);
                }
                // After a stop request the thread leaves right after posting, skipping the sleep.
                if (!running) {
                    break;
                }
            }
            SystemClock.sleep(1);
        }
    }
}
