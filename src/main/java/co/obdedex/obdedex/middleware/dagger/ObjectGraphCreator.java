/*
 * Declares a single factory method that turns an Application into a Dagger ObjectGraph.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.app.Application;

import dagger.ObjectGraph;

public interface ObjectGraphCreator {
    ObjectGraph create(Application application);
}
