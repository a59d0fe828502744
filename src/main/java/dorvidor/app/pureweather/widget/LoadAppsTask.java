/*
 * Runs AppPickerDialog.loadApps, the package query, on a background thread. Once the sorted list
 * is ready, it installs the adapter on the main thread.
 */
package dorvidor.app.pureweather.widget;

import android.os.AsyncTask;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppPickerDialog dialog;

    LoadAppsTask(AppPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Assigned before onPostExecute runs, so the adapter created there sees the full list.
        dialog.items = dialog.loadApps();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        dialog.listView.setAdapter(new AppListAdapter(dialog));
    }
}
