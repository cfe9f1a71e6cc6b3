package net.duohuo.core.net;

/**
 * What to do with an answer, called on the main thread: {@code onResult} with the answer, {@code onError}
 * when the request could not be made.
 */
public abstract class Task<T> {

    Result result;

    public Result getResult() {
        return result;
    }

    public abstract void onResult(T t);

    public void onError() {
    }
}
