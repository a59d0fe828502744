/*
 * Hands out one shared holder, created on the first call, whose context stays null until init
 * runs.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;

/**
 * Keeps the application context for code that is handed none, such as CityRepository's static
 * look-ups. PureApplication sets it first thing in onCreate.
 */
public class AppHelper {
    private static AppHelper instance;
    private Context context;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Code that runs before init gets null here.
     */
    public Context getContext() {
        return context;
    }
}
