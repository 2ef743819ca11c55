package dialog;

import android.view.View;

/**
 * Entrance effects of DialogBuilder, played on the dialog's content when it is shown.
 */
public enum DialogStyle {
    /** Spins in like a thrown newspaper, growing from a tenth of its size and fading in. */
    Newspager {
        @Override
        void start(View view, int duration) {
            view.setRotation(1080f);
            view.setScaleX(0.1f);
            view.setScaleY(0.1f);
            view.setAlpha(0f);
            view.animate().rotation(0f).scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
        }
    };

    abstract void start(View view, int duration);
}
