/*
 * Button handler for the header photo dialog. The positive button opens the system image picker.
 * The negative button deletes the custom header image and restores the default drawable.
 */
package dorvidor.app.pureweather.ui;

import android.content.Intent;
import android.provider.MediaStore;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.TempFileUtil;
import dorvidor.app.pureweather.widget.DialogButtonListener;
import dorvidor.app.pureweather.widget.MessageDialog;

import java.io.File;

class PhotoPickCallback implements DialogButtonListener{
    final HomeActivity home;
    final MessageDialog photoDialog;
    PhotoPickCallback(HomeActivity home,MessageDialog photoDialog){
        this.home = home;
        this.photoDialog = photoDialog;
    }
    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The pick returns through the activity's onActivityResult with request code 27, so that
        // handler must check the same number.
        home.startActivityForResult(intent,
                27);
        photoDialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        // When getHeaderImageFile returns null, the dialog just closes and the shown image is
        // kept.
        File file = TempFileUtil.getHeaderImageFile();
        if (file!=null){
            file.delete();
            home.navHeaderImageView.setImageResource(R.drawable.img_nav_header);
        }
        photoDialog.dismiss();
    }
}
