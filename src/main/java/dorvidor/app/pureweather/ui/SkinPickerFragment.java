/*
 * Shows a titleless dialog with a grid of skin colours. A colour's position in the grid is the
 * skin index saved under current_skin, and 2 is used when nothing is saved. onCreateView reads
 * context, which is assigned in onAttach, and the fragment lifecycle runs onAttach first. Taps go
 * to SkinItemClickListener, which saves the index, dismisses this dialog and refreshes.
 */
package dorvidor.app.pureweather.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.adapter.SkinPickerAdapter;
import dorvidor.app.pureweather.parser.PrefUtil;

public class SkinPickerFragment extends DialogFragment {

    /**
     * Assigned in onAttach. Used for the adapter, for the preference read, and by
     * SkinItemClickListener after dismissal.
     */
    Context context;
    private GridView gridView;


  /**
   * Array order defines the skin indices. Entry 0 is material_blue, the default index 2 is pink,
   * and entry 14 is black, so reordering changes what already saved indices point to.
   */
  public static int[] getSkinColors(Resources res) {
    return new int[] {
      res.getColor(R.color.material_blue),
      res.getColor(R.color.material_light_blue),
      res.getColor(R.color.pink),
      res.getColor(R.color.material_red),
      res.getColor(R.color.material_purple),
      res.getColor(R.color.material_deep_purple),
      res.getColor(R.color.material_teal),
      res.getColor(R.color.material_deep_orange),
      res.getColor(R.color.material_green),
      res.getColor(R.color.material_cyan),
      res.getColor(R.color.material_orange),
      res.getColor(R.color.material_indigo),
      res.getColor(R.color.material_brown),
      res.getColor(R.color.material_blue_gray),
      res.getColor(R.color.black)
    };
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Window.requestFeature must run before content is added to the dialog window, so this comes
    // before the layout is inflated and returned.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View contentView = inflater.inflate(R.layout.dialog_skin_picker, container, false);
    gridView = (GridView) contentView.findViewById(R.id.grid_view);
    // Passes the saved skin index, or 2 when none is stored, so the adapter receives the current
    // selection alongside the colours.
    gridView.setAdapter(new SkinPickerAdapter(context, getSkinColors(getResources()), PrefUtil.getInt(context, "current_skin", 2)));
    gridView.setOnItemClickListener(new SkinItemClickListener(this));
    return contentView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }
}
