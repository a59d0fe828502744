/*
 * Maps broadcasts onto the simple clock widget service. It handles weather refresh, text color,
 * click bindings, the time style and its own city-change action. The minute tick calls
 * checkDateChange, so the widget is looked at once per minute. Other actions are ignored.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 接收的 Action
class ClockSimpleReceiver extends BroadcastReceiver {
    private final WidgetClockSimpleService service;

    ClockSimpleReceiver(WidgetClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Branches are tried in order, and the first equal action wins.
        String action = intent.getAction();
        if (action.equals("dorvidor.app.pureweather.action_update_widget_weather")) {
            // 数据有更新，刷新界面
            service.refreshWidget();
        } else if (action.equals("dorvidor.app.pureweather.action_update_widget_text_color")) {
            // 更新文字颜色
            service.applyTextColor();
        } else if (action.equals("dorvidor.app.pureweather.action_set_widget_click_listener")) {
            // 重新设置点击事件
            service.bindClickIntents();
        } else if (action.equals("dorvidor.app.pureweather.action_change_current_city_widget_clock_simple")) {
            // 切换当前城市
            service.switchCity();
        } else if (action.equals("dorvidor.app.pureweather.action_widget_clock_font_style_change")) {
            // 时钟字体改变
            service.updateTimeStyle();
        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            // 每分钟的时间变化
            service.checkDateChange();
        }
    }
}
