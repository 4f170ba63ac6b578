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
    public final Handler b = new Handler(Looper.getMainLooper());

    public final SerialExecutor a;
    /**
     * Executor view of postToMainThread: commands given to it are posted to the main thread and never run inline.
     */
    public final Executor c = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            b.this.postToMainThread(command);
        }
    };

    public b(@NonNull Executor executor) {
        this.a = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.c;
    }

    @Override
    public void executeOnBackgroundThread(Runnable command) {
        this.a.execute(command);
    }

    @Override
    @NonNull
    public SerialExecutor getBackgroundExecutor() {
        return this.a;
    }

    @Override
    public void postToMainThread(Runnable command) {
        this.b.post(command);
    }
}
