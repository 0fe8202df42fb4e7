/*
 * Per-service module: it extends the AppModule graph so the two listed services can be injected,
 * and binds Service to the instance given at construction, one per extended graph.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.app.Service;

import co.obdedex.obdedex.gcm.AddDeviceIntentService;
import co.obdedex.obdedex.gcm.SLGcmListenerService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        addsTo = AppModule.class,
        complete = false,
        injects = {
                AddDeviceIntentService.class,
                SLGcmListenerService.class
        },
        library = true
)
public class ServiceModule {
    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @Provides @Singleton public Service provideService() {
        return service;
    }
}
