/*
 * Starts DatabaseUpdateTask on creation, handing it this activity with its package-visible
 * progress bar and text view. When the update succeeds, the task's success path opens
 * ChooseCityActivity and closes this screen.
 */
package dorvidor.app.pureweather.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * Reloads the area database (DatabaseUpdateTask) with its progress shown; the home screen starts it
 * while the stored database version is not the current one.
 */
public class DatabaseUpdateActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView progressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_update);
        progressBar = (ProgressBar) findViewById(R.id.pb_database_update);
        progressTextView = (TextView) findViewById(R.id.tv_database_update);
        // The task starts once per creation of the activity; recreating the screen starts another.
        new DatabaseUpdateTask(this).execute();
    }

    /**
     * The update has cleared the saved areas, so the next step of the start is choosing one.
     */
    void onUpdateSuccess() {
        ChooseCityActivity.launch(this);
        // Finishing takes this screen off the back stack, so going back from choosing a city does
        // not return here.
        finish();
    }
}
