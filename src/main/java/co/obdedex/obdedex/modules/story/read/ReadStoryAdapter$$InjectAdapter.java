package co.obdedex.obdedex.modules.story.read;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.ThirdPartyService;
import co.obdedex.obdedex.api.service.UserService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ReadStoryAdapter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Injecting dependencies into the fields of {@code
 *     ReadStoryAdapter}.
 * </ul>
 *
 * @generated
 */
public final class ReadStoryAdapter$$InjectAdapter extends Binding<ReadStoryAdapter>
    implements MembersInjector<ReadStoryAdapter> {
  private Binding<UserService> userService;
  private Binding<StoryService> storyService;
  private Binding<ThirdPartyService> thirdPartyService;
  private Binding<Bus> eventBus;

  /** Creates a binding for JIT injectable privates. */
  public ReadStoryAdapter$$InjectAdapter() {
    super(null, "members/co.obdedex.obdedex.modules.story.read.ReadStoryAdapter", false, ReadStoryAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService",
        ReadStoryAdapter.class, getClass().getClassLoader());
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService",
        ReadStoryAdapter.class, getClass().getClassLoader());
    thirdPartyService = (Binding<ThirdPartyService>) linker.requestBinding("co.obdedex.obdedex.api.service.ThirdPartyService",
        ReadStoryAdapter.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        ReadStoryAdapter.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding for each of this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(thirdPartyService);
    injectMembersBindings.add(eventBus);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all jit binded values.
   */
  @Override
  public void injectMembers(ReadStoryAdapter object) {
    object.userService = userService.get();
    object.storyService = storyService.get();
    object.thirdPartyService = thirdPartyService.get();
    object.eventBus = eventBus.get();
  }

}
