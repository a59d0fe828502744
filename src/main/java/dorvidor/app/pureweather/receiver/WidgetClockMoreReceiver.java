/*
 * Hands widget updates to a service, so the drawing and timing run outside the short-lived
 * broadcast.
 */
package dorvidor.app.pureweather.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.service.WidgetClockMoreService;

/**
 * The clock more widget. Its update (when an instance is placed, and daily as its provider info
 * asks) starts WidgetClockMoreService, which draws every instance and keeps them current.
 */
public class WidgetClockMoreReceiver extends AppWidgetProvider {

    /**
     * The ids are ignored because one start covers every instance, and a running service gets the
     * intent in onStartCommand rather than being created again.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, WidgetClockMoreService.class));
    }
}
