/*
 * Builds a vertical settings row in code: the constructor adds a title made by createTitleView
 * from the layout's attributes, then a description line that setDesc fills and shows.
 * createTitleView is static and package-visible, so the switch row in this package builds its
 * title the same way.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.DensityUtil;

/**
 * A settings row: the title given by the layout's app:title over a description of the stored
 * choice. The description stays hidden until the screen sets one, so rows that only open a dialog
 * show their title alone.
 */
public class SimpleSelectItemView extends LinearLayout {
    /**
     * Created hidden in the constructor; only setDesc changes its text or visibility.
     */
    private TextView descView;

    public SimpleSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);

        addView(createTitleView(context, attrs));

        descView = new TextView(context);
        descView.setTextSize(14);
        // GONE rather than INVISIBLE, so an unset description takes no space and the row is only
        // the title plus padding.
        descView.setVisibility(View.GONE);
        addView(descView);
    }

    /**
     * The row's title, as the layout's app:title gives it; SwitchableItemView shares it.
     */
    static TextView createTitleView(Context context, AttributeSet attrs) {
        TextView titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        // The SettingsItem attributes come from the inflating layout; recycle must come after
        // getString, because the TypedArray cannot be read once it has been handed back.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
        titleView.setText(array.getString(R.styleable.SettingsItem_title));
        array.recycle();
        return titleView;
    }

    /**
     * Each call replaces the text and makes the line visible; nothing in this class hides it
     * again.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
    }
}
