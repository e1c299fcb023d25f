/*
 * Registers success, failure and completion listeners on each task under test. All of them record
 * into one list through an executor that runs callbacks on the calling thread, so the list shows
 * which listeners fired and in what order.
 */
package com.google.android.gms.d;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {
    /**
     * Runs each callback synchronously, so the checks right after completion see every call.
     */
    private final Executor direct = Runnable::run;
    private final List<String> calls = new ArrayList<>();

    private <T> e<T> listen(e<T> task) {
        task.a(direct, (c<T>) result -> calls.add("success " + result));
        task.a(direct, (b) exception -> calls.add("failure " + exception.getMessage()));
        // Records done.a(), which is true after a success and false after a failure.
        task.a(direct, (a<T>) done -> calls.add("complete " + done.a()));
        return task;
    }

    @Test
    public void resultReachesSuccessAndCompletionListenersAddedBeforeAndAfter() {
        f<String> source = new f<>();
        listen(source.a());
        source.a("lyrics");
        // Listeners added after completion fire at once, which gives the second pair of entries.
        listen(source.a());
        assertEquals(List.of("success lyrics", "complete true", "success lyrics", "complete true"), calls);
        assertEquals("lyrics", source.a().b());
    }

    @Test
    public void failureReachesFailureAndCompletionListeners() {
        f<String> source = new f<>();
        listen(source.a());
        source.a(new Exception("offline"));
        listen(g.a(new Exception("gone")));
        assertEquals(List.of("failure offline", "complete false", "failure gone", "complete false"), calls);
        assertNull(source.a().b());
    }

    @Test
    public void aCompletedTaskTakesNoSecondOutcome() {
        f<String> source = new f<>();
        assertTrue(source.b(new Exception("first")));
        // The second outcome is refused through the return value, and the first failure is kept.
        assertFalse(source.b(new Exception("second")));
        assertEquals("first", source.a().c().getMessage());
        assertThrows(IllegalStateException.class, () -> source.a("late"));
        assertThrows(IllegalStateException.class, () -> source.a(new Exception("late")));
    }
}
