package co.obdedex.obdedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import co.obdedex.backend.Backend;
import co.obdedex.backend.Store;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh stand-in backend that the "obdedex.backend" setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;
    protected Store store;

    @Before
    public void startBackend() {
        // Each test gets a new backend, so accounts, sessions, messages and reports never carry
        // over between tests.
        backend = Backend.start();
        store = backend.store();
        // The app reads its backend address from this property, so it must be set before any
        // activity starts.
        System.setProperty("obdedex.backend", backend.url());
    }

    @After
    public void stopBackend() {
        // AsyncTasks run one at a time in the whole JVM, and ReadStoryActivity's waits for answers
        // on the main looper: let every pending one finish while the backend still answers.
        final boolean[] done = {false};
        // The serial executor runs one task at a time in order, so this runnable runs only after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        // Those tasks post results to the main looper, so it has to keep running while we wait.
        idleUntil(() -> done[0]);
        // Cleared before the backend stops, so no setting outlives this test.
        System.clearProperty("obdedex.backend");
        System.clearProperty("obdedex.facebook.account");
        System.clearProperty("obdedex.backend.admins");
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
    }

    /** An account with a session saved in the preferences as a sign-in leaves it. */
    protected Store.Account signIn(String username) {
        Store.Account account = store.createAccount(username, username + "@mail.example", "secret1");
        // apply() updates the in-memory preferences at once, so the app sees the session as soon
        // as it reads them.
        prefs().edit()
                .putString("session", store.openSession(account))
                .putString("userId", account.getId())
                .putString("username", username)
                .putString("name", username)
                .putString("email", account.getEmail())
                .apply();
        return account;
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Lets the first requests the activity makes get their answers before the test looks at
        // the screen.
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Runs the main looper until the condition holds: Retrofit answers on its own threads. */
    protected static void idleUntil(Callable<Boolean> condition) {
        try {
            // 500 rounds of a 20 ms sleep give the app about 10 s plus idle time before this
            // fails.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            throw new AssertionError("timed out waiting for the app");
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending calls to the backend finish and their callbacks run. */
    protected static void idle() {
        // A fixed wait of 15 × 20 ms, about 300 ms, with no condition; a slower answer needs
        // idleUntil instead.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs any callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
