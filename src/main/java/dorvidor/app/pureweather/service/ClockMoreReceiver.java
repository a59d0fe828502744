/*
 * Forwards broadcasts to the "more" clock widget service. It handles weather, text colors, click
 * bindings, the clock font and this widget's own city-change action. It has no branch for the
 * minute tick, so unmatched actions, including that one, are ignored.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClockMoreReceiver extends BroadcastReceiver {
    private final WidgetClockMoreService service;

    ClockMoreReceiver(WidgetClockMoreService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action string triggers at most one service method.
        String action = intent.getAction();
        if (action.equals("dorvidor.app.pureweather.action_update_widget_weather")) {
            // 数据有更新，刷新界面
            service.updateWidget();
        } else if (action.equals("dorvidor.app.pureweather.action_update_widget_text_color")) {
            // 更新文字颜色
            service.updateTextColors();
        } else if (action.equals("dorvidor.app.pureweather.action_set_widget_click_listener")) {
            // 重新设置点击事件
            service.bindClickIntents();
        } else if (action.equals("dorvidor.app.pureweather.action_change_current_city_widget_clock_more")) {
            // 切换当前城市
            service.switchCity();
        } else if (action.equals("dorvidor.app.pureweather.action_widget_clock_font_style_change")) {
            // 时钟字体改变
            service.updateFontStyle();
        }
    }
}
