package unnamed;

import java.util.concurrent.Callable;

/**
 * A {@code ValueCallable} is a {@link Callable} whose {@code call} does not
 * throw checked exceptions.
 */
public interface ValueCallable<T> extends Callable<T> {

    /**
     * Runs the task and returns the result value.
     * @return the resulting value
     */
    @Override
    T call();
}
