package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.k;

import java.util.concurrent.Executor;

public class b implements a {
    /**
     * Handler tied to the main looper, so everything posted through d runs on the main thread.
     */
    public final Handler b = new Handler(Looper.getMainLooper());

    public final k a;
    /**
     * Executor view of d: commands given to it are posted to the main thread and never run inline.
     */
    public final Executor c = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            b.this.d(command);
        }
    };

    public b(@NonNull Executor executor) {
        this.a = new k(executor);
    }

    @Override
    public Executor a() {
        return this.c;
    }

    @Override
    public void b(Runnable command) {
        this.a.execute(command);
    }

    @Override
    @NonNull
    public k c() {
        return this.a;
    }

    public void d(Runnable command) {
        this.b.post(command);
    }
}
