/*
 * Stand-in for RemoteWorkerService of androidx.work:work-multiprocess, which is not on Maven
 * Central. The stand-in RemoteCoroutineWorker runs its work in its own process, so no work comes
 * through this service: it can be declared and started, and it takes no binding.
 */
package androidx.work.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class RemoteWorkerService extends Service {

    /**
     * No remote worker binds here, so there is no binder to return.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
