// Stand-in for Play Core tasks: a task that is created completed, with a result or an exception; listeners are posted.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(@NonNull Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Delivers on the main thread after this call returns. */
    public Task<ResultT> addOnCompleteListener(@NonNull final OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
