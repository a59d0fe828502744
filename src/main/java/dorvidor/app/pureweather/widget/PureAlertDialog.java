/*
 * Wraps an AlertDialog.Builder whose content view is a custom layout showing a title and a
 * message. The constructors fill that layout and hand it to the builder. Callers can add buttons
 * or listeners through getBuilder before calling show. show then creates the dialog, widens its
 * window and recolors its buttons.
 */
package dorvidor.app.pureweather.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppRefreshUtil;

/**
 * Holds an AlertDialog.Builder whose content is a custom layout with a title and a message.
 * show builds a dialog from that builder and shows it.
 */
public class PureAlertDialog {

    private Activity activity;

    private AlertDialog.Builder builder;

    public PureAlertDialog(Activity activity, int titleId, int messageId) {
        // Both string resource ids are resolved through the activity before delegating, so both
        // constructors end in the same layout setup.
        this(activity, activity.getString(titleId), activity.getString(messageId));
    }

    public PureAlertDialog(Activity activity, String title, String message) {

        this.activity = activity;
        builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        // The layout is inflated with no parent because the builder adopts it as the dialog's
        // whole content view.
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_pure_alert, null);
        TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        TextView messageView = (TextView) v.findViewById(R.id.tv_content);
        titleView.setText(title);
        messageView.setText(message);

        builder.setView(v);
    }

    public AlertDialog.Builder getBuilder() {
        return this.builder;
    }

    public void show() {

        // Sizing and button colors come after show because the dialog window and its buttons exist
        // only once the builder has created the dialog.
        final AlertDialog dlg = builder.show();
        // The width is 85% of the first value from getScreenSize, truncated, so a value of 1080
        // gives 918 px. The height wraps the content.
        dlg.getWindow().setLayout((int) (AppRefreshUtil.getScreenSize(activity)[0] * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);

        int color = AppRefreshUtil.getThemeColor(activity);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dlg.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
    }
}
