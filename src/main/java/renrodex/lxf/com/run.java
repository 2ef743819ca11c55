package renrodex.lxf.com;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Start-up step of MainActivity: asks for the phone-state permission. The answer arrives in
 * MainActivity.onRequestPermissionsResult under request code 9, which then reads the device id
 * into MyApplication.DEVICE_ID.
 */
public class run {

    private static final int REQUEST_PHONE_STATE = 9;

    public static run newInstance() {
        return new run();
    }

    public void goRun(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
    }
}
