package app.executor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TaskExecutorTest {

    /** A caller's subclass: "the main thread" is a flag, and posting queues the task. */
    private static class FlagTaskExecutor extends TaskExecutor {
        boolean mainThread;
        final List<Runnable> posted = new ArrayList<>();

        @Override
        public void postOnBackground(Runnable runnable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void postToMainThread(Runnable runnable) {
            posted.add(runnable);
        }

        @Override
        public boolean isMainThread() {
            return mainThread;
        }
    }

    @Test
    public void runOrPostRunsInlineOnTheMainThreadAndPostsOtherwise() {
        FlagTaskExecutor executor = new FlagTaskExecutor();
        List<String> ran = new ArrayList<>();
        executor.mainThread = true;
        executor.runOrPost(() -> ran.add("inline"));
        assertEquals(List.of("inline"), ran);
        assertTrue(executor.posted.isEmpty());

        executor.mainThread = false;
        executor.runOrPost(() -> ran.add("posted"));
        assertEquals(List.of("inline"), ran);
        assertEquals(1, executor.posted.size());
    }
}
