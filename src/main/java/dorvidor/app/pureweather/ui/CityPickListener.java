/*
 * Handles a tap on an area row of the city-manage screen: if the tapped area is not the current
 * one, it marks that area selected and clears the old one's selection, then closes the screen.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.adapter.OnPositionClickListener;

class CityPickListener implements OnPositionClickListener {
    final CityManageActivity activity;

    CityPickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position) {
        String oldId = this.activity.weatherStore.getCurrentAreaId();
        String id = this.activity.areas.get(position).getId();
        // 选取不是当前地址的话，更新地址选中状态
        if (! oldId.equals(id)) {
            // 设置新地址id为当前地址
            this.activity.weatherStore.setSelectedState(id, 1);
            // 取消原地址选中状态
            this.activity.weatherStore.setSelectedState(oldId, 0);
        }

        // The screen closes whether or not the selection changed, so tapping the current area just
        // goes back.
        this.activity.finish();
    }
}
