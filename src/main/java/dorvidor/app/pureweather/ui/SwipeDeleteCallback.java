/*
 * Deletes an area when its row on the city-manage screen is swiped, and offers an undo. onMove
 * returns false, so rows cannot be dragged. On a swipe the row leaves the adapter first, then the
 * area is deleted from the store. On success the list reloads, selection moves to the first area
 * if the current one was deleted, and a snackbar offers restore. On failure the list reloads,
 * which brings the row back. Either way the notification and widgets are refreshed.
 */
package dorvidor.app.pureweather.ui;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.ToastUtils;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.parser.PrefUtil;

class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    final CityManageActivity activity;

    SwipeDeleteCallback(CityManageActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
        // The area is read before removeCity, since removing shifts the positions after it.
        int position = viewHolder.getAdapterPosition();
        final Area area = this.activity.areas.get(position);
        this.activity.adapter.removeCity(position);

        // oldId is read before deleteArea, so the check below can still tell whether the deleted
        // area was the current one.
        String oldId = this.activity.weatherStore.getCurrentAreaId();

        String id = area.getId();
        if (this.activity.weatherStore.deleteArea(id)) {
            this.activity.reloadAreas();

            // With no areas left, area_selected is cleared and the activity shows its empty state;
            // no area is selected.
            if (this.activity.areas.size() == 0) {
                PrefUtil.putBoolean(this.activity, "area_selected", false);
                this.activity.onAreasEmpty();
            } else {
                // 删除的是当前地址时，改为选中第一个地址
                if (id.equals(oldId)) {
                    this.activity.weatherStore.setSelectedState(this.activity.areas.get(0).getId(), 1);
                }
            }

            Snackbar snackbar = Snackbar.make(this.activity.rootView, String.format(this.activity.getString(
                    R.string.activity_city_manage_tip_city_delete_success),
                    area.getName()), Snackbar.LENGTH_LONG);
            ToastUtils.styleSnackbar(snackbar, AppRefreshUtil.getThemeColor(this.activity), Color.WHITE, Color.WHITE);
            // The undo listener gets only the id; it rebuilds the Area from the repository when
            // tapped.
            snackbar.setAction(R.string.activity_city_manage_action_restore, new UndoDeleteClickListener(this, id));
            snackbar.show();
        } else {
            // The row is put back: the area is still stored.
            this.activity.reloadAreas();
            ToastUtils.make(this.activity, this.activity.rootView, this.activity.getString(R.string.activity_city_manage_tip_city_delete_fail))
                .show();
        }

        // Refreshing after both outcomes keeps the notification and widgets in step with the
        // store.
        WidgetRefresher.refreshNotification(this.activity);
        WidgetRefresher.refreshWidgets(this.activity);
    }

}
