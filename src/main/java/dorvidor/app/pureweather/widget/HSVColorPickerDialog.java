/*
 * Builds a stack of three hand-drawn controls, a checkerboard preview and a hex field, and hands
 * each control a listener built around the dialog itself, so every path reaches the same color
 * field and views. The drawn controls turn a touch into a fraction from 0 to 1, then into HSV
 * parts or alpha, and pass colours on only as ARGB ints. Every view and listener must exist before
 * setText fires the watcher, and the watcher is attached before that first text so that it sees
 * it.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.Locale;

/**
 * Picks a colour with its alpha: a hue and saturation field, a value slider, an alpha slider and
 * an eight-digit ARGB hex field, with a preview over a checkerboard so that transparency shows.
 * Each control reports its moves to one of the change listeners, which write the hex field; the
 * hex field's watcher then moves the other controls to the colour without reporting back. OK
 * reports the colour to the listener, the neutral button the default colour, cancel nothing.
 */
public class HSVColorPickerDialog extends AlertDialog {
    /**
     * Seven stops with red at both ends give six 60-degree steps, so x=0 is hue 0 and the right
     * edge is hue 360, which wraps back to red.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    /**
     * Not final, so the listener and button objects, which are given this dialog, can replace it
     * after construction.
     */
    int color;
    final int defaultColor;
    final ColorListener listener;
    final HueSaturationView colorPicker;
    final ColorSlider valueSlider;
    final ColorSlider alphaSlider;
    final View previewView;
    final EditText hexInput;

    public HSVColorPickerDialog(Context context, int initialColor, int defaultColor, ColorListener listener) {
        super(context, R.style.AlertDialogStyle);
        this.color = initialColor;
        this.defaultColor = defaultColor;
        this.listener = listener;

        colorPicker = new HueSaturationView(context, new RgbChangeListener(this));
        valueSlider = new ColorSlider(context, false, new HueChangeListener(this));
        alphaSlider = new ColorSlider(context, true, new AlphaChangeListener(this));
        previewView = new View(context);
        hexInput = new EditText(context);
        hexInput.setSingleLine();

        // The checkerboard goes in first so it lies underneath, and previewView is drawn over it,
        // letting a translucent colour show the squares.
        FrameLayout preview = new FrameLayout(context);
        preview.addView(new CheckerboardView(context));
        preview.addView(previewView);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dpToPx(context, 16);
        root.setPadding(padding, padding, padding, 0);
        int rowHeight = DensityUtil.dpToPx(context, 36);
        root.addView(colorPicker, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 160));
        root.addView(valueSlider, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        root.addView(alphaSlider, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        root.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        root.addView(hexInput, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setView(root);

        ButtonClickListener buttonListener = new ButtonClickListener(this);
        setButton(BUTTON_NEUTRAL, context.getString(R.string.dialog_color_picker_default), buttonListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);

        // The value slider's track takes the first colour's hue here; the hex field's watcher,
        // run by setText, places every control on the colour.
        valueSlider.update(color, true, false);
        hexInput.addTextChangedListener(new HexTextWatcher(this));
        hexInput.setText(formatColor(color));
    }

    /**
     * The colour as the hex field shows it: eight upper-case ARGB digits, e.g. FF112233.
     */
    static String formatColor(int color) {
        // %08X pads with zeros and prints negative ints as unsigned, so 0xFF112233 gives FF112233
        // and 0x00000001 gives 00000001.
        return String.format("%08X", color);
    }

    /**
     * What was typed, cut to the form of formatColor: upper case, hex digits only, at most eight.
     */
    static String normalizeHex(String text) {
        // Upper-casing first lets a-f survive the filter; e.g. "#ff11-2233aa" becomes FF112233AA
        // and is cut to FF112233. The result can be shorter than eight digits, or empty.
        String hex = text.toUpperCase(Locale.US).replaceAll("[^0-9A-F]", "");
        return hex.length() > 8 ? hex.substring(0, 8) : hex;
    }

    private static float fraction(float offset, int length) {
        // Clamps offset over length into 0..1, so a drag past an edge pins to that end: x=150 on a
        // 100-wide view gives 1.
        return Math.max(0f, Math.min(1f, offset / length));
    }

    /**
     * Hue runs across and saturation from full at the top to none at the bottom; the colour it
     * reports has full value, which the value slider then applies its own to.
     */
    static class HueSaturationView extends View {
        private final ColorListener listener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Index 2 is set to 1 here and never written again, which keeps every reported colour at
         * full value.
         */
        private final float[] hsv = {0f, 0f, 1f};

        HueSaturationView(Context context, ColorListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * Takes hue and saturation only, leaves value and alpha out and reports nothing; a grey
         * has saturation 0, which puts the marker on the bottom edge.
         */
        void setColor(int color) {
            float[] picked = new float[3];
            Color.colorToHSV(color, picked);
            hsv[0] = picked[0];
            hsv[1] = picked[1];
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            paint.setStyle(Paint.Style.FILL);
            // The hue strip is painted first, then white rising from transparent at the top to
            // opaque at the bottom, so the bottom row is white, saturation 0.
            paint.setShader(new LinearGradient(0, 0, width, 0, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(new LinearGradient(0, 0, 0, height, 0x00FFFFFF, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            // On 360 by 160 pixels, hue 180 and saturation 0.25 put the marker at (180, 120) with
            // radius 10.
            canvas.drawCircle(hsv[0] / 360f * width, (1 - hsv[1]) * height, height / 16f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 359.9 keeps the hue below 360, inside the [0, 360) range HSVToColor takes.
            hsv[0] = fraction(event.getX(), getWidth()) * 359.9f;
            hsv[1] = 1 - fraction(event.getY(), getHeight());
            invalidate();
            // Every event of the gesture reports, down and up included; returning true keeps the
            // later events coming here.
            listener.onColorSelected(Color.HSVToColor(hsv));
            return true;
        }
    }

    /**
     * A bar from black (value) or transparent (alpha) to the track colour, with the thumb at the
     * value or alpha, 0 at the left and 1 at the right.
     */
    static class ColorSlider extends View {
        private final boolean alpha;
        private final ColorListener listener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int trackColor = Color.WHITE;
        private float position;

        ColorSlider(Context context, boolean alpha, ColorListener listener) {
            super(context);
            this.alpha = alpha;
            this.listener = listener;
        }

        /**
         * recolor: the track takes the colour, at full value (value slider) or opaque (alpha
         * slider). It also does so when the colour's RGB is not the slider's own, as when it was
         * typed into the hex field; the slider's own colour leaves the track alone, so that a
         * value slider moved to black keeps its hue. report: the thumb stays where it is and the
         * colour it stands for on the new track goes to the listener; else the thumb moves to
         * the colour's own value or alpha and nothing is reported.
         */
        void update(int color, boolean recolor, boolean report) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // XOR masked to 24 bits compares RGB only: a value slider at FF000000 given 80000000
            // leaves its track alone.
            if (recolor || ((color ^ selectedColor()) & 0xFFFFFF) != 0) {
                // Alpha track: the colour made opaque, e.g. 80336699 gives FF336699; value track:
                // the same hue and saturation at value 1.
                trackColor = alpha ? color | 0xFF000000 : Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
            }
            if (report) {
                listener.onColorSelected(selectedColor());
            } else {
                position = alpha ? Color.alpha(color) / 255f : hsv[2];
            }
            invalidate();
        }

        private int selectedColor() {
            if (alpha) {
                // Position 0.5 rounds to 128, shifted into the top byte as 0x80 over the track's
                // RGB; positions stay within 0..1, so the byte stays within 0..255.
                return (Math.round(position * 255) << 24) | (trackColor & 0xFFFFFF);
            }
            float[] hsv = new float[3];
            Color.colorToHSV(trackColor, hsv);
            hsv[2] = position;
            return Color.HSVToColor(hsv);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // The alpha track fades from the track's RGB at alpha 0 to the opaque track colour;
            // the value track fades from black.
            int start = alpha ? trackColor & 0xFFFFFF : Color.BLACK;
            paint.setShader(new LinearGradient(0, 0, width, 0, start, trackColor, Shader.TileMode.CLAMP));
            // The bar fills the middle half of the height; the thumb below is 6 pixels wide, full
            // height, centred on position times width.
            canvas.drawRect(0, height / 4f, width, height * 3 / 4f, paint);
            paint.setShader(null);
            paint.setColor(Color.DKGRAY);
            float x = position * width;
            canvas.drawRect(x - 3, 0, x + 3, height, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            position = fraction(event.getX(), getWidth());
            invalidate();
            listener.onColorSelected(selectedColor());
            return true;
        }
    }
}
