/*
 * Orders LabeledIcon entries by label through the given Collator, so the order follows that
 * collator's locale rules rather than raw character codes.
 */
package dorvidor.app.pureweather.widget;

import java.text.Collator;
import java.util.Comparator;

import dorvidor.app.pureweather.model.LabeledIcon;

class AppLabelComparator implements Comparator {
    final AppPickerDialog dialog;
    final Collator collator;

    AppLabelComparator(AppPickerDialog dialog, Collator collator) {
        this.dialog = dialog;
        this.collator = collator;
    }

    /**
     * Reduces the collator's result to -1, 0 or 1. Equal labels give 0, so the stable
     * Collections.sort keeps them in query order.
     */
    public int compareLabels(LabeledIcon lhs, LabeledIcon rhs) {
        if (collator.compare(lhs.label, rhs.label) > 0) {
            return 1;
        } else {
            if (collator.compare(lhs.label, rhs.label) < 0) {
                return -1;
            } else
                return 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Every element must be a LabeledIcon; anything else throws ClassCastException.
        return compareLabels((LabeledIcon) lhs, (LabeledIcon) rhs);
    }
}
