package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Alipay mRPC's rpc factory implementation (its obfuscated name h), working over HTTP.
 * Each call on a proxy is a synchronous POST {base}/mrpc/{methodName}, base being
 * System.getProperty("renrodex.server", "http://127.0.0.1:8765"), with a JSON body:
 * a String argument is sent as {"log": argument} (logCollect), an object argument as the JSON
 * object of its fields (reportData). A String return type gets the answer's text as it is; any
 * other return type is built from the answer's JSON object, field by field. A failed call throws
 * an unchecked exception (the callers catch Throwable).
 */
public class h extends w {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public h(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, final aa config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            return objectMethod(self, method, args);
                        }
                        try {
                            return call(method, args, config);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IllegalStateException("mrpc " + method.getName() + " failed", e);
                        }
                    }
                });
        return service.cast(proxy);
    }

    private static Object objectMethod(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                return "mrpc proxy " + Integer.toHexString(System.identityHashCode(self));
        }
    }

    private static Object call(Method method, Object[] args, aa config) throws Exception {
        String base = System.getProperty("renrodex.server", "http://127.0.0.1:8765");
        JSONObject body = new JSONObject();
        if (args != null && args.length == 1 && args[0] instanceof String) {
            body.put("log", args[0]);
        } else if (args != null && args.length == 1 && args[0] != null) {
            body = toJson(args[0]);
        }
        Request.Builder request = new Request.Builder()
                .url(base + "/mrpc/" + method.getName())
                .post(RequestBody.create(JSON, body.toString()));
        if (config != null && config.appKey() != null) {
            request.header("appKey", config.appKey());
        }
        String text;
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IllegalStateException("mrpc " + method.getName() + ": HTTP " + response.code());
            }
        } catch (IOException e) {
            throw new IllegalStateException("mrpc " + method.getName() + " failed", e);
        }
        Class<?> type = method.getReturnType();
        if (type == void.class) {
            return null;
        }
        if (type == String.class) {
            return text;
        }
        return fromJson(type, new JSONObject(text));
    }

    private static JSONObject toJson(Object bean) throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                json.put(f.getName(), JSONObject.wrap(f.get(bean)));
            }
        }
        return json;
    }

    private static Object fromJson(Class<?> type, JSONObject json) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Field f = findField(type, key);
            if (f == null || json.isNull(key)) {
                continue;
            }
            f.setAccessible(true);
            Class<?> t = f.getType();
            if (t == boolean.class || t == Boolean.class) {
                f.set(bean, json.getBoolean(key));
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, json.getInt(key));
            } else if (t == long.class || t == Long.class) {
                f.set(bean, json.getLong(key));
            } else if (t == double.class || t == Double.class) {
                f.set(bean, json.getDouble(key));
            } else if (t == String.class) {
                f.set(bean, json.getString(key));
            }
        }
        return bean;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }
}
