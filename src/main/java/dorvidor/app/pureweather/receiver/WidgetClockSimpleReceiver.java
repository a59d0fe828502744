/*
 * Hands widget updates to a service, so the drawing and timing run outside the short-lived
 * broadcast.
 */
package dorvidor.app.pureweather.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.service.WidgetClockSimpleService;

/**
 * The clock simple widget. Its update (when an instance is placed, and daily as its provider info
 * asks) starts WidgetClockSimpleService, which draws every instance and keeps them current.
 */
public class WidgetClockSimpleReceiver extends AppWidgetProvider {

    /**
     * The ids are ignored because one start covers every instance, and a running service gets the
     * intent in onStartCommand rather than being created again.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, WidgetClockSimpleService.class));
    }
}
