/*
 * Checks that background tasks reach the supplied executor one at a time in submission order. It
 * also checks that main-thread tasks wait until Robolectric's main Looper is idled, then run in
 * posting order.
 */
package androidx.work.impl.utils.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerTaskExecutorTest {

    @Test
    public void tasksRunOneAtATimeInOrderOnTheGivenExecutor() {
        ArrayDeque<Runnable> given = new ArrayDeque<>();
        // The executor only stores tasks, so the test decides when each one runs.
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(given::add);
        List<Integer> ran = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // A lambda may only capture an effectively final variable, hence the copy of i.
            int n = i;
            executor.executeOnBackgroundThread(() -> ran.add(n));
        }
        // The next task reaches the executor only when the one before it has run.
        assertEquals(1, given.size());
        // Running each task lets the next one into the deque, so the loop drains all three.
        while (!given.isEmpty()) {
            given.poll().run();
        }
        assertEquals(List.of(0, 1, 2), ran);
    }

    @Test
    public void mainThreadExecutorPostsToTheMainLooper() {
        List<String> ran = new ArrayList<>();
        new WorkManagerTaskExecutor(Runnable::run).getMainThreadExecutor().execute(() -> ran.add("first"));
        new WorkManagerTaskExecutor(Runnable::run).getMainThreadExecutor().execute(() -> ran.add("second"));
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second"), ran);
    }
}
