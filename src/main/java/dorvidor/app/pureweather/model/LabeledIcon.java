/*
 * Bundles one picker entry as three public final fields set once by the constructor; there are no
 * getters, so callers read the fields directly.
 */
package dorvidor.app.pureweather.model;

import android.graphics.drawable.Drawable;

/**
 * An app as the widget hot-spot picker lists it: its label, its icon and its package name.
 */
public class LabeledIcon {
    public final String label;
    public final Drawable icon;
    public final String packageName;

    public LabeledIcon(String label, Drawable icon, String packageName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
    }
}
