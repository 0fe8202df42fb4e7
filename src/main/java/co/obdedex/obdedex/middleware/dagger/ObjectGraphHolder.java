package co.obdedex.obdedex.middleware.dagger;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * Keeps the application's root ObjectGraph. The graph is built on first use by the creator that
 * the application registered, and the same graph is returned from then on.
 */
public class ObjectGraphHolder {

    private static ObjectGraphCreator objectGraphCreator;
    private static ObjectGraph objectGraph;

    /**
     * Replacing the creator drops a graph already built, so the next getObjectGraph uses the new
     * creator.
     */
    public static synchronized void setObjectGraphCreator(ObjectGraphCreator creator) {
        objectGraphCreator = creator;
        objectGraph = null;
    }

    public static synchronized ObjectGraph getObjectGraph(Application application) {
        // The class lock makes concurrent first calls build exactly one graph.
        if (objectGraph == null) {
            if (objectGraphCreator == null) {
                throw new IllegalStateException("No ObjectGraphCreator set; call setObjectGraphCreator first");
            }
            // Once a graph exists, the application passed on later calls is ignored.
            objectGraph = objectGraphCreator.create(application);
        }
        return objectGraph;
    }
}
