package com.mi.globallayout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Enqueues work through the app's WorkManager and runs it as the app's main thread would:
 * WorkManager starts work through the main looper, so it is idled until the work has finished or
 * has asked to be retried. Its clock is advanced with the real one, which WorkManager checks
 * before it runs a retry.
 */
public final class WorkRuns {

    /**
     * WorkManager keeps its instance in statics, bound to the application of the test that made
     * it: dropping it lets the next test's application initialise its own on demand.
     */
    public static void reset() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static WorkManager workManager() {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    public static UUID enqueue(Class<? extends ListenableWorker> worker, Data input) {
        // WorkManager's shortest backoff, so that a retry runs within seconds.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS).build();
        workManager().enqueue(request);
        return request.getId();
    }

    /** Idles until the work has finished or has been run {@code attempts} times and retried. */
    public static WorkInfo await(UUID id, int attempts) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            WorkInfo info = workManager().getWorkInfoById(id).get();
            if (info.getState().isFinished()
                    || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() >= attempts) {
                return info;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("work " + id + " did not end");
    }
}
