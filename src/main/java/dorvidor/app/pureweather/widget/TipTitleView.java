/*
 * A TextView styled as a dialog title, with vertically centred 18sp black text; setIcon puts a
 * drawable at its left and setTitle sets the text.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import dorvidor.app.pureweather.parser.DensityUtil;

/**
 * The title line of MessageDialog: an icon left of the title text.
 */
public class TipTitleView extends TextView {

    public TipTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp gap between the icon and the title text.
        setCompoundDrawablePadding(DensityUtil.dpToPx(context, 8));
        setTextSize(18);
        setTextColor(Color.BLACK);
    }

    public void setIcon(int iconRes) {
        // Only the left slot is set; passing 0 there removes the icon, since 0 means no drawable
        // for this call.
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
