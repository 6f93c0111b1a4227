package app.translation;

/**
 * Answer of a repository call: onSuccess with the result, or onError.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError();
}
