/*
 * Adds nothing to FutureTask; the callable runs and yields its result as in a plain FutureTask.
 */
package veltarex.sollania.BabyEvent.Callables;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FutureTaskTypeAlpha<V> extends FutureTask<V> {
    public FutureTaskTypeAlpha(Callable<V> callable) {
        super(callable);
    }
}
