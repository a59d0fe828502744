/*
 * Dispatches broadcasts to the no-clock widget service. Weather updates redraw the whole view, a
 * color change re-tints the text, a click-binding request rebinds the clicks, and the widget's own
 * city-change action cycles to the next city. Unmatched actions are ignored.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetActionReceiver extends BroadcastReceiver {
    private final WidgetNoClockSimpleService service;

    WidgetActionReceiver(WidgetNoClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one branch runs for each broadcast.
        String action = intent.getAction();
        if (action.equals("dorvidor.app.pureweather.action_update_widget_weather")) {
            // 数据有更新，刷新界面
            service.updateWidgetView();
        } else if (action.equals("dorvidor.app.pureweather.action_update_widget_text_color")) {
            // 更新文字颜色
            service.updateTextColor();
        } else if (action.equals("dorvidor.app.pureweather.action_set_widget_click_listener")) {
            // 重新设置点击事件
            service.bindClickIntents();
        } else if (action.equals("dorvidor.app.pureweather.action_change_current_city_widget_no_clock_simple")) {
            // 不显示时间天气控件
            service.switchCity();
        }
    }
}
