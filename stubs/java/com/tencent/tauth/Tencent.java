package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for QQ Connect's Tencent (com.tencent.tauth.Tencent, QQ sign-in). No QQ here: login asks
 * for the sign-in as an activity result (an Intent with action ACTION_LOGIN, extras "app_id" and
 * "scope", request code REQUEST_LOGIN), whoever answers it (QQ, or a test) returns the result, and
 * onActivityResultData hands it to the listener: RESULT_OK with extras access_token and expires_in
 * gives onComplete(JSONObject of both), RESULT_CANCELED gives onCancel, anything else onError.
 */
public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("app_id", appId)
                .putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ sign-in is not available", e.getMessage()));
        }
    }

    /** Returns whether the result was the sign-in's (and went to the listener). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK && extras != null
                && extras.get("access_token") != null && extras.get("expires_in") != null) {
            try {
                JSONObject response = new JSONObject();
                response.put("access_token", String.valueOf(extras.get("access_token")));
                response.put("expires_in", String.valueOf(extras.get("expires_in")));
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad sign-in result", e.getMessage()));
            }
            return true;
        }
        listener.onError(new UiError(-6, "sign-in failed", "resultCode " + resultCode));
        return true;
    }
}
