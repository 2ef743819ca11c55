package com.jph.takephoto.app;

/**
 * Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto.app.TakePhoto): the pick a
 * TakePhotoActivity offers through getTakePhoto(). Only the gallery pick is used (CustomHelper).
 */
public interface TakePhoto {

    /** Starts the system's image pick; the result arrives in takeSuccess/takeFail/takeCancel. */
    void onPickFromGallery();
}
