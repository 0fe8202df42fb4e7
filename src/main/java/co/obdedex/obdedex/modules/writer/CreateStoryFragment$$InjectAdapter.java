package co.obdedex.obdedex.modules.writer;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Inject}-annotated constructors, {@code @Inject}-annotated
 * fields, and {@code @Provides}-annotated methods.
 */
public final class CreateStoryFragment$$InjectAdapter extends Binding<CreateStoryFragment>
    implements Provider<CreateStoryFragment>, MembersInjector<CreateStoryFragment> {
  private Binding<Bus> eventBus;
  private Binding<UserService> userService;
  private Binding<StoryService> storyService;
  private Binding<BaseFragment> supertype;

  public CreateStoryFragment$$InjectAdapter() {
    // The first key provides instances; the "members/" key injects fields only. False marks the
    // binding as not singleton.
    super("co.obdedex.obdedex.modules.writer.CreateStoryFragment", "members/co.obdedex.obdedex.modules.writer.CreateStoryFragment", false, co.obdedex.obdedex.modules.writer.CreateStoryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", co.obdedex.obdedex.modules.writer.CreateStoryFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", co.obdedex.obdedex.modules.writer.CreateStoryFragment.class, getClass().getClassLoader());
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", co.obdedex.obdedex.modules.writer.CreateStoryFragment.class, getClass().getClassLoader());
    // Binding for BaseFragment members only, so that BaseFragment's own @Inject fields are filled
    // after this class's fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", co.obdedex.obdedex.modules.writer.CreateStoryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of all injected members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All bindings are member dependencies; none is a constructor dependency.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-constructed instance with injected dependencies.
   */
  @Override public co.obdedex.obdedex.modules.writer.CreateStoryFragment get() {
    co.obdedex.obdedex.modules.writer.CreateStoryFragment result = new co.obdedex.obdedex.modules.writer.CreateStoryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * Applies injection to its supertype.
   */
  @Override public void injectMembers(co.obdedex.obdedex.modules.writer.CreateStoryFragment object) {
    // Field names here must match the @Inject fields in CreateStoryFragment, which must stay
    // non-private.
    object.eventBus = eventBus.get();
    object.userService = userService.get();
    object.storyService = storyService.get();
    // Supertype members are injected after this class's fields.
    supertype.injectMembers(object);
  }
}
