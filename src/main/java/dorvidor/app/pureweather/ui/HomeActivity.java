package dorvidor.app.pureweather.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen: the current city's weather.
 */
public class HomeActivity extends AppCompatActivity {
}
