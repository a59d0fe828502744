/*
 * Opens AboutInfoActivity and checks the version line. It then taps each contact row and compares
 * the started activity's action and data with the row's expected intent.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class AboutInfoActivityTest extends AppTest {

    @Test
    public void showsTheVersionAndEachRowOpensItsTarget() {
        AboutInfoActivity activity = Robolectric.setupActivity(AboutInfoActivity.class);
        // The version name 1.0, formatted into the about-version string.
        assertEquals(String.format(activity.getString(R.string.activity_about_version), "1.0"),
                ((TextView) activity.findViewById(R.id.tv_version_info)).getText().toString());

        // Each row holds the view id as text, the expected action and the expected data string.
        String[][] rows = {
                {"" + R.id.rl_qq_group, Intent.ACTION_VIEW, AboutInfoActivity.GROUP_URL},
                {"" + R.id.rl_email, Intent.ACTION_SENDTO, "mailto:" + AboutInfoActivity.EMAIL},
                {"" + R.id.rl_weibo, Intent.ACTION_VIEW, AboutInfoActivity.NEWS_URL},
                {"" + R.id.rl_rate, Intent.ACTION_VIEW, "market://details?id=dorvidor.app.pureweather"},
                {"" + R.id.rl_donate, Intent.ACTION_VIEW, AboutInfoActivity.DONATE_URL}};
        for (String[] row : rows) {
            // The id is parsed back from its text form to find the row.
            activity.findViewById(Integer.parseInt(row[0])).performClick();
            // The rows' listeners are debounced until the main looper runs once.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            // Action and data are compared as one string, so a failure shows both.
            assertEquals(row[1] + " " + row[2], started.getAction() + " " + started.getDataString());
        }
    }
}
