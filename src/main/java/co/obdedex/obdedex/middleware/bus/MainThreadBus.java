package co.obdedex.obdedex.middleware.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * An Otto bus that delivers on the main thread. Posts from the main thread go straight through;
 * posts from any other thread (Retrofit workers, services) are handed to the main looper.
 */
public class MainThreadBus extends Bus {

    /**
     * Bound to the main looper, so its runnables run on the main thread whichever thread built the
     * bus.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Registering still has to happen on the main thread, as with a plain Bus.
    public MainThreadBus() {
        super(ThreadEnforcer.MAIN);
    }

    @Override
    public void post(final Object event) {
        // myLooper() is null on a thread without a looper, and that also counts as off the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Inside the Runnable this reaches Bus.post. Calling post here would re-enter
                    // this override.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
