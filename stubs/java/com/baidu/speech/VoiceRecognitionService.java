package com.baidu.speech;

import android.content.Intent;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

/**
 * Stand-in for Baidu's VoiceRecognitionService (com.baidu.speech, the speech engine service the
 * manifest declares). It has no speech engine: a start is answered with ERROR_CLIENT, cancel and
 * stop do nothing. Results come from the host's recognizer (in tests, Robolectric's).
 */
public class VoiceRecognitionService extends RecognitionService {

    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
        try {
            listener.error(SpeechRecognizer.ERROR_CLIENT);
        } catch (RemoteException e) {
            // the client is gone; nothing to tell it
        }
    }

    @Override
    protected void onCancel(Callback listener) {
    }

    @Override
    protected void onStopListening(Callback listener) {
    }
}
