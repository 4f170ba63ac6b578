package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class b implements TaskExecutor {
    /**
     * Handler tied to the main looper, so everything posted through postToMainThread runs on the main thread.
     */
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public final SerialExecutor backgroundExecutor;
    /**
     * Executor view of postToMainThread: commands given to it are posted to the main thread and never run inline.
     */
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            b.this.postToMainThread(command);
        }
    };

    public b(@NonNull Executor executor) {
        this.backgroundExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable command) {
        this.backgroundExecutor.execute(command);
    }

    @Override
    @NonNull
    public SerialExecutor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @Override
    public void postToMainThread(Runnable command) {
        this.mainThreadHandler.post(command);
    }
}
