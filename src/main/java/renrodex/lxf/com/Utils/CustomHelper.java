package renrodex.lxf.com.Utils;

import android.view.View;

import com.jph.takephoto.app.TakePhoto;

/**
 * Starts the photo pick for a TakePhotoActivity screen.
 */
public class CustomHelper {

    /**
     * rootView is the screen's content view. The pick reads no options from it, so it is not
     * kept.
     */
    public static CustomHelper of(View rootView) {
        return new CustomHelper();
    }

    /**
     * Picks one picture from the gallery for the clicked view; the result arrives in the
     * activity's takeSuccess, takeFail or takeCancel.
     */
    public void onClick(View view, TakePhoto takePhoto) {
        takePhoto.onPickFromGallery();
    }
}
