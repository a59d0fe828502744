/*
 * A transparent SurfaceView that starts a RenderThread when its surface is created and stops it
 * when the surface is destroyed. The thread repeatedly hands a locked canvas to the current
 * WeatherRenderer. The view records its size in onSizeChanged and forwards it to the renderer. The
 * thread reads the package-private holder, renderer and size fields directly.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that runs a RenderThread while its surface exists. Each frame goes to the
 * WeatherRenderer given to setRenderer.
 */
public class DynamicWeatherView extends SurfaceView implements SurfaceHolder.Callback {
    private RenderThread renderThread;
    SurfaceHolder holder;

    WeatherRenderer renderer;

    int renderWidth;
    int renderHeight;

    private Context context;

    public DynamicWeatherView(Context context) {
        this(context, null);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);

        setZOrderOnTop(false);
        // The translucent surface format lets renderers clear to transparent pixels so whatever
        // lies behind the surface can show where they paint nothing.
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    public int getRenderHeight() {
        return this.renderHeight;
    }

    public int getRenderWidth() {
        return this.renderWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        renderWidth = w;
        renderHeight = h;

        // A renderer built before layout captured a zero size, so this call gives it real
        // dimensions. A renderer set after layout reads the size from getRenderWidth and
        // getRenderHeight in its constructor instead.
        if (renderer != null)
            renderer.onResize(context, renderWidth, renderHeight);
    }

    public void setRenderer(WeatherRenderer renderer) {
        // The render thread reads this field on every loop, so a replacement renderer is used from
        // the next frame.
        this.renderer = renderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new RenderThread(this);
        renderThread.start();
        renderThread.setRunning(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread sees the cleared flag after its current frame and leaves its loop. The next
        // surfaceCreated builds a fresh thread.
        renderThread.setRunning(false);
    }
}
