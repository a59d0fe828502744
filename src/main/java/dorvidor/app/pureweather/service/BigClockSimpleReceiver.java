/*
 * Routes broadcasts to the big-clock widget service. Weather data, text color, click bindings,
 * clock font and the per-minute time tick each map to one service method. A city-change action
 * specific to this widget switches its city, and any other action is ignored.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BigClockSimpleReceiver extends BroadcastReceiver {
    private final WidgetBigClockSimpleService service;

    BigClockSimpleReceiver(WidgetBigClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched against each known string in turn. Only the first match runs,
        // because the branches form a single if-else chain.
        String action = intent.getAction();
        if (action.equals("dorvidor.app.pureweather.action_update_widget_weather")) {
            // 数据有更新，刷新界面
            service.updateWidget();
        } else if (action.equals("dorvidor.app.pureweather.action_update_widget_text_color")) {
            // 更新文字颜色
            service.updateTextColor();
        } else if (action.equals("dorvidor.app.pureweather.action_set_widget_click_listener")) {
            // 重新设置点击事件
            service.bindClickIntents();
        } else if (action.equals("dorvidor.app.pureweather.action_change_current_city_widget_big_clock_simple")) {
            // 显示大时钟时天气控件
            service.switchCity();
        } else if (action.equals("dorvidor.app.pureweather.action_widget_clock_font_style_change")) {
            // 时钟字体改变
            service.updateFontStyle();
        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            // 每分钟的时间变化
            service.refreshOnDateChange();
        }
    }
}
