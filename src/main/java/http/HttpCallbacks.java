package http;

import okhttp3.Call;

/**
 * Callback types of HttpClient. Both methods are called on the main thread.
 */
public class HttpCallbacks {

    public interface ResponseCallback {
        /**
         * The call failed, or the server answered with a status outside 2xx. call is null when
         * the request could not be built (e.g. a malformed URL).
         */
        void onFailure(Call call, Exception e);

        /** The body of a 2xx answer, as text. */
        void onResponse(String response);
    }
}
