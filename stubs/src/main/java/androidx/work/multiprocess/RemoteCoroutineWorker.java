/*
 * Stand-in for RemoteCoroutineWorker of androidx.work:work-multiprocess, which is not on Maven
 * Central. It does not hand the work to another process: the work runs here, in the worker's own
 * process, the way CoroutineWorker runs doWork().
 */
package androidx.work.multiprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;

/**
 * A ListenableWorker whose work is {@link #doRemoteWork}, a Kotlin suspend function; the
 * RemoteListenableWorker input keys (package and service name) are not read.
 */
public abstract class RemoteCoroutineWorker extends CoroutineWorker {

    public RemoteCoroutineWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    /**
     * The work. In Kotlin: {@code suspend fun doRemoteWork(): Result}.
     */
    @Nullable
    public abstract Object doRemoteWork(@NonNull Continuation<? super Result> continuation);

    /**
     * Runs {@link #doRemoteWork} on CoroutineWorker's dispatcher, with its cancellation and its
     * error handling.
     */
    @Nullable
    @Override
    public final Object doWork(@NonNull Continuation<? super Result> continuation) {
        return doRemoteWork(continuation);
    }
}
