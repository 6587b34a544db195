/*
 * Parses each OkGo response body with Gson into the class token passed at construction. It then
 * routes success to onMySuccess and errors to onMyFailure.
 */
package vip.mae.entity.jsonbean;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * An OkGo callback that turns the response body into {@code T} with Gson.
 */
public abstract class MyCallback<T> extends AbsCallback<T> {
    /**
     * Kept because T is erased at runtime, and Gson needs the concrete class to build the object.
     */
    private final Class<T> clazz;

    public MyCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // body().string() consumes the body, so it can be read only once.
        return new Gson().fromJson(response.body().string(), clazz);
    }

    @Override
    public void onSuccess(Response<T> response) {
        onMySuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        onMyFailure(response);
    }

    public abstract void onMySuccess(Response<T> response);

    public void onMyFailure(Response<T> response) {
    }
}
