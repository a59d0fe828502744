/*
 * Receives the adapter position of a clicked location row.
 */
package dorvidor.app.pureweather.adapter;

public interface OnPositionClickListener {
   void onPositionClick(int position);
}
