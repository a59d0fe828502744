/*
 * Lays out a horizontal settings row: the shared title from SimpleSelectItemView.createTitleView
 * on the left and a SwitchCompat on the right. The switch's state is read and changed only through
 * isChecked and setChecked.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import dorvidor.app.pureweather.parser.DensityUtil;

/**
 * A settings row with the title given by the layout's app:title and a switch. The switch takes no
 * touches of its own: a tap anywhere on the row reaches the row's click listener, which reads
 * isChecked and sets the new state.
 */
public class SwitchableItemView extends LinearLayout {
    private SwitchCompat switchView;

    public SwitchableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);

        // Width 0 with weight 1 gives the title all the width the switch leaves, which keeps the
        // switch at the right edge.
        addView(SimpleSelectItemView.createTitleView(context, attrs), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switchView = new SwitchCompat(context);
        // Neither clickable nor focusable, so touches and focus land on the row; setChecked is
        // then the only way the switch changes.
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
