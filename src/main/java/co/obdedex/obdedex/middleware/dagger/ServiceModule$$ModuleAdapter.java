/*
 * Registers ServiceModule with a Dagger 1 graph. The two members keys let the extended graph
 * inject the listed services, and the single Service binding returns the service the module holds.
 * The constructor flags match the fragment adapter: incomplete, so dependencies come from the
 * parent graph, and library.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.app.Service;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * Must match ServiceModule's injects list entry for entry, with the members/ prefix.
   */
  private static final String[] INJECTS = { "members/co.obdedex.obdedex.gcm.AddDeviceIntentService", "members/co.obdedex.obdedex.gcm.SLGcmListenerService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public ServiceModule$$ModuleAdapter() {
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ServiceModule module) {
    bindings.contributeProvidesBinding("android.app.Service", new ProvideServiceProvidesAdapter(module));
  }

  public static final class ProvideServiceProvidesAdapter extends ProvidesBinding<Service> implements Provider<Service> {
    private final ServiceModule module;

    public ProvideServiceProvidesAdapter(ServiceModule module) {
      super("android.app.Service", true, "co.obdedex.obdedex.middleware.dagger.ServiceModule", "provideService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Service get() {
      return module.provideService();
    }
  }
}
