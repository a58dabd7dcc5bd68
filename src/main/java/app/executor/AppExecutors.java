/*
 * Builds three shared executors once, in static initialization. The first posts work to the main
 * looper. The second is a fixed CPU pool sized to the processor count, with a minimum of 2. The
 * third is a three-thread IO pool whose threads exit when idle. Both pools take threads from a
 * factory that numbers them by pool name.
 */
package app.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 自定义线程池
 */
public abstract class AppExecutors {

    public static final ExecutorService cpuExecutor;
    public static final MainThreadExecutor mainThreadExecutor;
    public static final ExecutorService ioExecutor;
    private static final int poolSize;

    static {
        // Example: a single-core device still gets 2 CPU threads, and an 8-core device gets 8.
        poolSize = Math.max(Runtime.getRuntime().availableProcessors(), 2);
        mainThreadExecutor = new MainThreadExecutor(Looper.getMainLooper());
        // Core and maximum are equal and the queue is unbounded, so the pool never grows past
        // poolSize. The 1-second keep-alive does not apply, because core threads don't time out by
        // default.
        cpuExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("CPU_THREAD_POOL"));
        // At most 3 threads; with 3 busy, further tasks wait in the unbounded queue. Idle threads
        // exit after 60 s.
        ThreadPoolExecutor ioPool = new ThreadPoolExecutor(3, 3, 60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("IO_THREAD_POOL"));
        // Lets the 60-second keep-alive apply to core threads too, so an idle IO pool drops to
        // zero threads.
        ioPool.allowCoreThreadTimeOut(true);
        ioExecutor = ioPool;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String namePrefix;
        private final AtomicInteger threadCount = new AtomicInteger(0);

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // getAndIncrement gives each thread a distinct number even when threads are created
            // concurrently, for example IO_THREAD_POOL0, then IO_THREAD_POOL1.
            return new Thread(runnable, namePrefix + threadCount.getAndIncrement());
        }
    }
}
