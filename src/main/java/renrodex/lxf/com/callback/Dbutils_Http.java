/*
 * Returns a stored JSON response for a request when the local database has one, and otherwise
 * posts the request over HTTP and forwards its outcome through the same Return callback. Any
 * exception during the lookup, including a null bean making getJson throw, falls through to the
 * network path.
 */
package renrodex.lxf.com.callback;

import http.HttpCallbacks;
import http.HttpClient;

import com.lidroid.xutils.db.sqlite.Selector;

import okhttp3.Call;

import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.bean.bookBean;

public class Dbutils_Http {
    public static void lixian_http(final String url, final String strr, final Return callback) {
        String json;
        try {
            // The key is url followed directly by strr, so "u" and "a=1" give "ua=1".
            bookBean mBean = MyApplication.dbUtils.findFirst(Selector.from(bookBean.class).where("key", "=", url + strr));
            json = mBean.getJson();
        } catch (Exception e) {
            HttpClient.post(url, strr, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    callback.onFailure1(call, e);
                }

                @Override
                public void onResponse(String response) {
                    callback.onResponse1(response);
                }
            });
            return;
        }
        // outside the try, so an error in the caller's handler is not taken for a cache miss
        callback.onResponse1(json);
    }

    public interface Return {
        void onFailure1(Call call, Exception e);
        void onResponse1(String response);
    }

}
