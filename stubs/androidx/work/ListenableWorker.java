// Small working replacement for androidx.work.ListenableWorker: a unit of background work whose result
// comes back through a ListenableFuture (Guava's).
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.appContext = context.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    /**
     * Only success() exists here, while WorkManager's Result also has failure(), retry() and
     * success with output Data.
     */
    public abstract static class Result {

        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }
    }
}
