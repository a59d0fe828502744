/*
 * Shows a dialog listing launchable apps sorted by label and hands the tapped one to an
 * AppSelectListener. The constructor builds a ListView with a centred ProgressBar as its empty
 * view, then starts LoadAppsTask. That task calls loadApps off the main thread and then sets an
 * AppListAdapter. Until the adapter arrives the list has no rows and the spinner shows.
 * AppItemClickListener reads items and selectListener from this object at tap time, so a listener
 * set after construction still applies. onStart sizes the window to 80% of the screen width and
 * tints the buttons.
 */
package dorvidor.app.pureweather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LabeledIcon;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppPickerDialog extends AlertDialog {
    Context context;
    /**
     * Starts empty, so the adapter and click listener see zero rows before loading. The background
     * task replaces the whole list rather than filling this one.
     */
    ArrayList items = new ArrayList();
    private ProgressBar progressBar;
    ListView listView;
    AppSelectListener selectListener;

    public AppPickerDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;

        progressBar = new ProgressBar(this.context);
        listView = new ListView(this.context);
        listView.setDivider(null);

        // While the list has no adapter or zero rows, the ListView hides and the progress bar
        // shows in its place.
        listView.setEmptyView(progressBar);

        listView.setOnItemClickListener(new AppItemClickListener(this));

        // The positive slot is labelled Cancel and only dismisses. Choosing an app happens by
        // tapping a row, not through a button.
        setButton(
                DialogInterface.BUTTON_POSITIVE,
                this.context.getString(android.R.string.cancel),
                new DialogDismissListener(this)
        );

        RelativeLayout root = new RelativeLayout(this.context);

        root.addView(listView);
        root.addView(progressBar);

        // The layout params exist only after addView into the RelativeLayout, which is why they
        // can be cast here and given the centre rule.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setPadding(0, DensityUtil.dpToPx(this.context, 25), 0, 0);
        progressBar.setLayoutParams(params);

        setView(root);

        // Loading starts in the constructor, before the dialog is shown.
        new LoadAppsTask(this).execute();
    }

    final ArrayList loadApps() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities shown in a launcher. An app with
        // several such activities yields several entries.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = this.context.getPackageManager();

        ArrayList labeledIcons = new ArrayList();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                mainIntent,
                0
        );

        for (ResolveInfo resolveInfo : list) {
            String label = resolveInfo.activityInfo.loadLabel(packageManager).toString();
            Drawable icon = resolveInfo.activityInfo.loadIcon(packageManager);
            String packageName = resolveInfo.activityInfo.packageName;

            LabeledIcon labeledIcon = new LabeledIcon(label, icon, packageName);
            labeledIcons.add(labeledIcon);
        }

        // A collator for the Chinese locale decides the label order.
        Collator collator = Collator.getInstance(Locale.CHINA);

        Collections.sort(
                labeledIcons,
                new AppLabelComparator(this, collator)
        );

        return labeledIcons;
    }

    public void setOnAppPickListener(AppSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The context must be an Activity or the cast throws. The width is 80% of the first value
        // from getScreenSize; for example, 1080 gives 864.
        getWindow().setLayout(
                (int) (AppRefreshUtil.getScreenSize((Activity) this.context)[0] * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The buttons are tinted each time the dialog starts, after AlertDialog has created them.
        Button[] buttons = new Button[]{
                getButton(DialogInterface.BUTTON_NEGATIVE),
                getButton(DialogInterface.BUTTON_POSITIVE),
                getButton(DialogInterface.BUTTON_NEUTRAL)
        };

        int color = AppRefreshUtil.getThemeColor(this.context);

        for (Button button : buttons) {
            button.setTextColor(color);
        }
    }
}
