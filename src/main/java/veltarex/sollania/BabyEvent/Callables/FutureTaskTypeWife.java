/*
 * Adds nothing to FutureTask; the callable runs and yields its result as in a plain FutureTask.
 */
package veltarex.sollania.BabyEvent.Callables;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FutureTaskTypeWife<V> extends FutureTask<V> {
    public FutureTaskTypeWife(Callable<V> callable) {
        super(callable);
    }
}
