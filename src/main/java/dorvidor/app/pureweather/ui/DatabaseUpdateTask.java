/*
 * Rebuilds the stored area list off the main thread while showing progress. The background work
 * clears the stored areas and the area_selected flag, then steps a progress count from 1 to 100
 * with a 35 ms pause each (about 3.5 s in all) before loading areas through TempFileUtil.
 * AsyncTask runs onProgressUpdate and onPostExecute on the main thread, and they forward to
 * showProgress and onDatabaseUpdated, which update the activity's views.
 */
package dorvidor.app.pureweather.ui;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.TempFileUtil;

class DatabaseUpdateTask extends AsyncTask<Void, Integer, Boolean> {
    final DatabaseUpdateActivity activity;

    DatabaseUpdateTask(DatabaseUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadDatabase(voids);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onDatabaseUpdated(success);
    }

    /**
     * The clearing happens before the loop, so a cancelled or failed run leaves the store with no
     * areas.
     */
    protected Boolean loadDatabase(Void... voids) {
        // 清除已存在的地址信息
        WeatherStore.getInstance(this.activity).clearAreas();
        // 清除之前的偏好设置
        PrefUtil.putBoolean(this.activity, "area_selected", false);

        // Cancellation is checked before each step; returning false stops the work before
        // TempFileUtil.loadAreas runs.
        for (int i = 1; i <= 100; i++) {
            if (isCancelled()) {
                return false;
            }

            // 模拟进度
            SystemClock.sleep(35);
            // 更新进度条
            publishProgress(i);
        }
        return TempFileUtil.loadAreas(this.activity);
    }

    protected void onDatabaseUpdated(Boolean success) {
        // The stored database version is written only on success, so a failed load leaves the old
        // version value in place.
        if (success) {
            // 设置更新的数据库版本
            PrefUtil.putInt(this.activity, "current_location_db_version", 2);
            this.activity.onUpdateSuccess();
        } else {
            Toast.makeText(this.activity, R.string.tip_database_update_fail, Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
    }

    protected void showProgress(Integer... values) {
        // values[0] is the one step passed to publishProgress, 1 to 100, used both as the bar
        // position and as the argument of the progress text format.
        this.activity.progressBar.setProgress(values[0]);
        this.activity.progressTextView.setText(String.format(this.activity.getString(
                R.string.tip_database_updating), values[0]));
    }
}
