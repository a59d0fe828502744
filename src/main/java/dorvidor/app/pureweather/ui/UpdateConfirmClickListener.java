/*
 * Positive button of the update dialog: it starts an ACTION_VIEW intent for the new version's
 * download URL from the home activity, so the system picks an app that handles that link.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import dorvidor.app.pureweather.model.LatestVersion;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {
    final UpdateCheckListener owner;
    final LatestVersion versionInfo;

    UpdateConfirmClickListener(UpdateCheckListener owner, LatestVersion versionInfo) {
        this.owner = owner;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does no validation, so the download URL string is passed on exactly as
        // received.
        intent.setData(Uri.parse(versionInfo.getDownloadUrl()));
        owner.home.startActivity(intent);
    }
}
