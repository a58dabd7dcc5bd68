/*
 * Adapts a Handler on a given Looper to an ExecutorService. A task runs immediately when the
 * caller is already on that looper's thread, and is posted to the looper otherwise. The executor
 * never reports itself as shut down, and calling shutdown, shutdownNow or awaitTermination throws
 * UnsupportedOperationException.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class MainThreadExecutor extends AbstractExecutorService {

    private final Handler handler;

    public MainThreadExecutor(Looper looper) {
        handler = new Handler(looper);
    }

    @Override public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    @Override public boolean isShutdown() {
        return false;
    }

    @Override public boolean isTerminated() {
        return false;
    }

    @Override public boolean awaitTermination(long l, TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void execute(Runnable runnable) {
        Handler handler = getHandler();
        // On the looper's own thread the task runs before execute returns, and any exception it
        // throws reaches the caller. From any other thread the task is queued and runs later.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public Handler getHandler() {
        return handler;
    }

}
