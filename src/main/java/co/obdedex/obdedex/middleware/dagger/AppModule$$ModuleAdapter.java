/*
 * Registers AppModule's provider methods with a Dagger 1 object graph through plain Java calls.
 * The graph calls getBindings with a module instance, and that method adds nine bindings. Each
 * binding is keyed by a fully qualified type name and wraps a small adapter whose get() calls the
 * matching AppModule method. Every adapter is flagged singleton, so the graph keeps the first
 * result of each method and reuses it. As a result, each service proxy and the Bus reach their
 * consumers as one instance per graph.
 */
package co.obdedex.obdedex.middleware.dagger;

import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.api.service.CommentService;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.ThirdPartyService;
import co.obdedex.obdedex.api.service.UserService;

import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Empty because AppModule lists no injects; the fragment and service modules that add to it
   * declare the classes to be injected.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public AppModule$$ModuleAdapter() {
    // The arguments are the module class, the inject and static-injection lists, overrides=false,
    // the includes, complete=true and library=true. complete means these bindings need nothing
    // from outside this module, and library keeps unused bindings from being reported.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, AppModule module) {
    // Each key is the bare type name with no qualifier, so any injection point asking for that
    // type is served by this binding.
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.CommentService", new ProvideCommentServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.ConversationService", new ProvideConversationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.NotificationService", new ProvideNotificationServiceProvidesAdapter(module));
    // The BookService key is paired with provideStoryCollectionService, so renaming either side
    // must keep this pairing and the method name in the adapter's super call in step.
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.BookService", new ProvideStoryCollectionServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.StoryService", new ProvideStoryServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.UserService", new ProvideUserServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.ThirdPartyService", new ProvideThirdPartyServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("co.obdedex.obdedex.api.service.ReadlistService", new ProvideReadlistServiceProvidesAdapter(module));
    // Every request for com.squareup.otto.Bus resolves to the same provideEventBus result, so all
    // components share one bus.
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideEventBusProvidesAdapter(module));
  }

  /**
   * Binding and Provider in one object: it keeps the module it was built with and delegates to
   * that module on get().
   */
  public static final class ProvideCommentServiceProvidesAdapter extends ProvidesBinding<CommentService> implements Provider<CommentService> {
    private final AppModule module;

    public ProvideCommentServiceProvidesAdapter(AppModule module) {
      // The arguments are the binding key, the singleton flag, and the module class and method
      // names that identify where the binding comes from. The names must match the real provider
      // method.
      super("co.obdedex.obdedex.api.service.CommentService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideCommentService");
      this.module = module;
      // Marks the binding as library, so validating the graph does not report it when nothing
      // injects it.
      setLibrary(true);
    }

    @Override
    public CommentService get() {
      // The graph calls this only while it has no cached instance, then keeps what it returns.
      return module.provideCommentService();
    }
  }

  public static final class ProvideConversationServiceProvidesAdapter extends ProvidesBinding<ConversationService> implements Provider<ConversationService> {
    private final AppModule module;

    public ProvideConversationServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.ConversationService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideConversationService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConversationService get() {
      return module.provideConversationService();
    }
  }

  public static final class ProvideNotificationServiceProvidesAdapter extends ProvidesBinding<NotificationService> implements Provider<NotificationService> {
    private final AppModule module;

    public ProvideNotificationServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.NotificationService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideNotificationService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NotificationService get() {
      return module.provideNotificationService();
    }
  }

  public static final class ProvideStoryCollectionServiceProvidesAdapter extends ProvidesBinding<BookService> implements Provider<BookService> {
    private final AppModule module;

    public ProvideStoryCollectionServiceProvidesAdapter(AppModule module) {
      // The method name given here is provideStoryCollectionService even though the key is
      // BookService, because that is the AppModule method that builds it.
      super("co.obdedex.obdedex.api.service.BookService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideStoryCollectionService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public BookService get() {
      return module.provideStoryCollectionService();
    }
  }

  public static final class ProvideStoryServiceProvidesAdapter extends ProvidesBinding<StoryService> implements Provider<StoryService> {
    private final AppModule module;

    public ProvideStoryServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.StoryService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideStoryService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public StoryService get() {
      return module.provideStoryService();
    }
  }

  public static final class ProvideUserServiceProvidesAdapter extends ProvidesBinding<UserService> implements Provider<UserService> {
    private final AppModule module;

    public ProvideUserServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.UserService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideUserService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public UserService get() {
      return module.provideUserService();
    }
  }

  public static final class ProvideThirdPartyServiceProvidesAdapter extends ProvidesBinding<ThirdPartyService> implements Provider<ThirdPartyService> {
    private final AppModule module;

    public ProvideThirdPartyServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.ThirdPartyService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideThirdPartyService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ThirdPartyService get() {
      // Comes from the second RestAdapter, so calls through this service send no session cookie.
      return module.provideThirdPartyService();
    }
  }

  public static final class ProvideReadlistServiceProvidesAdapter extends ProvidesBinding<ReadlistService> implements Provider<ReadlistService> {
    private final AppModule module;

    public ProvideReadlistServiceProvidesAdapter(AppModule module) {
      super("co.obdedex.obdedex.api.service.ReadlistService", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideReadlistService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ReadlistService get() {
      return module.provideReadlistService();
    }
  }

  /**
   * The singleton flag keeps publishers and subscribers on one bus; a fresh Bus would carry none
   * of the existing registrations.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final AppModule module;

    public ProvideEventBusProvidesAdapter(AppModule module) {
      super("com.squareup.otto.Bus", true, "co.obdedex.obdedex.middleware.dagger.AppModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      // provideEventBus constructs a new bus on every call, so the single instance depends on the
      // singleton flag alone.
      return module.provideEventBus();
    }
  }
}
