/*
 * Describes a continuation that exposes its coroutine context and can be resumed with a value.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface ContinuationHandler<R> {
    @NotNull
    CoroutineContext getContext();

    void resume(Object value);

    boolean tryResume(@NotNull Object token, Object value);
}
