package app.executor2;

/**
 * Runs tasks on the main thread or on a background thread.
 */
public abstract class TaskExecutor {

    /**
     * Runs the given runnable on a background thread.
     *
     * @param runnable the runnable to run on a background thread.
     */
    public abstract void postOnBackground(Runnable runnable);

    /**
     * Posts the given runnable to the main thread.
     *
     * @param runnable the runnable to run on the main thread.
     */
    public abstract void postToMainThread(Runnable runnable);

    /**
     * Checks whether the current thread is the main thread or not.
     */
    public abstract boolean isMainThread();

    /**
     * Runs the given runnable at once when called on the main thread,
     * otherwise posts it to the main thread.
     *
     * @param runnable the runnable to run on the main thread.
     */
    public void runOrPost(Runnable runnable) {
        // Running inline only on the main thread means the runnable has finished before runOrPost
        // returns there; from any other thread this only queues it and returns at once.
        if (isMainThread()) {
            runnable.run();
        }
        else {
            postToMainThread(runnable);
        }
    }
}
