/*
 * Shows a single-choice list in a dialog pinned full-width to the bottom of the screen. Callers
 * supply the title, items and initially marked index through setup, then show the fragment.
 * onCreateView builds the list from those fields. BottomListAdapter colours the marked row, and
 * BottomItemClickListener moves the mark, reports the index and dismisses. The context captured in
 * onAttach serves for inflation and for the theme colour.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * Title, items and selectedIndex live only in fields, not in arguments or saved state. setup has
 * to run before the view is created, and items must be non-null.
 */
public class BottomDialogFragment extends DialogFragment {
    int selectedIndex = 0;
    String[] items;
    private ListView listView;
    private String title;
    BottomSelectionListener listener;
    Context context;

    private void setupList() {
        BottomListAdapter listAdapter = new BottomListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new BottomItemClickListener(this, listAdapter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the context stored in onAttach rather than the supplied inflater. It
        // passes no parent, so the root layout params from the XML are not applied.
        View root = LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null);
        ((TextView) root.findViewById(R.id.title)).setText(title);
        listView = (ListView) root.findViewById(R.id.list_view);
        setupList();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for STYLE_NO_TITLE and
        // the BottomDialog theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    public void setOnSelectedListener(BottomSelectionListener listener) {
        this.listener = listener;
    }

    public void setup(
            String title,
            String[] items,
            int selectedIndex
    ) {
        this.title = title;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Copying the current attributes keeps every other window setting, so only the size
        // changes: full width, and height wrapping the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
