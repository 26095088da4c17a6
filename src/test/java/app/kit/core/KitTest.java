/*
 * Checks three things about Kit: it computes its result on the executor given to its KitManager, a
 * disabled kit gets onCancelled instead of onResult, and sorting places each kit after the classes
 * named in its DependsOn.
 */
package app.kit.core;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.kit.core.services.tasks.DependsOn;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class KitTest {

    /**
     * Records what the callbacks hand back, so the test can see whether computeResult ran and on
     * which thread.
     */
    static class First extends Kit<String> {
        String result;
        boolean enabled = true;
        boolean cancelled;

        @Override public String getVersion() { return "1"; }
        @Override public String getIdentifier() { return getClass().getSimpleName(); }
        /**
         * Returns the worker thread's name, which shows which executor ran the computation.
         */
        @Override protected String computeResult() { return Thread.currentThread().getName(); }
        @Override protected void onResult(String r) { result = r; }
        @Override protected void onCancelled(String r) { cancelled = true; }
        @Override protected boolean isEnabled() { return enabled; }
    }

    @DependsOn(First.class)
    static class Second extends Kit<String> {
        @Override public String getVersion() { return "1"; }
        @Override public String getIdentifier() { return "second"; }
        @Override protected String computeResult() { return null; }
    }

    /**
     * Third extends Second and also depends on it, so sorting must place it after Second, which in
     * turn follows First.
     */
    @DependsOn(Second.class)
    static class Third extends Second {
    }

    @Test
    public void kitComputesOnTheManagersExecutorSkipsWhenDisabledAndSortsByDependsOn() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "kit-executor"));
        KitManager manager = new KitManager(executor);
        First kit = new First();
        First disabled = new First();
        disabled.enabled = false;
        for (First k : new First[] {kit, disabled}) {
            k.initialize(RuntimeEnvironment.getApplication(), manager, null, null);
            k.execute();
        }
        // Waits for both paths: a result from the enabled kit and a cancellation from the disabled
        // one.
        waitFor(() -> kit.result != null && disabled.cancelled);
        assertEquals("kit-executor", kit.result);
        assertNull(disabled.result);

        Kit[] kits = {new Third(), new Second(), kit};
        // The input order Third, Second, First must come out reversed by the dependency ordering.
        Arrays.sort(kits);
        assertArrayEquals(new Class[] {First.class, Second.class, Third.class},
                Arrays.stream(kits).map(Object::getClass).toArray());
        executor.shutdown();
    }
}
