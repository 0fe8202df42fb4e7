package co.obdedex.obdedex.modules.conversation;

import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.UserService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of locations where the object graph should inject members.
 * The loose coupling of this approach trades debuggability for performance. Rather than scanning
 * for injection points automatically, the injector relies on this class to enumerate these points.
 * This eliminates the need for reflective access to classes and members.
 * <p>
 * This class supports the {@code @Inject}-annotated members of the {@link ConversationActivity}
 * class.
 */
public final class ConversationActivity$$InjectAdapter extends Binding<ConversationActivity> implements Provider<ConversationActivity>, MembersInjector<ConversationActivity> {
  /**
   * Each binding is null until attach runs, so get and injectMembers must not be called before
   * linking.
   */
  private Binding<ConversationService> conversationService;
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;

  /**
   * The first key is for provision and the second for members injection; false marks the binding
   * as not a singleton.
   */
  public ConversationActivity$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.conversation.ConversationActivity", "members/co.obdedex.obdedex.modules.conversation.ConversationActivity", false, ConversationActivity.class);
  }

  /**
   * Links each field to its injectable types. This method looks up the type in the
   * {@code Binder} for the bindings its requires to construct an instance of the type.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name, so renaming or moving these types
    // requires matching keys.
    conversationService = (Binding<ConversationService>) linker.requestBinding("co.obdedex.obdedex.api.service.ConversationService", ConversationActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", ConversationActivity.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConversationActivity.class, getClass().getClassLoader());
  }

  /**
   * Adds all injected dependencies of this binding to {@code bindings}.
   * This method should add each dependency of this binding to {@code getBindings} and
   * {@code injectMembersBindings}.
   *
   * @param getBindings -
   *            any dependencies of this binding that a request to {@code Binder.get} would
   *            inject
   * @param injectMembersBindings -
   *            dependencies of this binding that a request to
   *            {@code Binder.injectMembers} would inject
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Dependencies go only into the members-injection set because the activity is built with its
    // no-argument constructor and has no injected constructor.
    injectMembersBindings.add(conversationService);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public ConversationActivity get() {
    // The activity is built with the no-argument constructor, then its fields are filled by
    // injectMembers.
    ConversationActivity result = new ConversationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConversationActivity object) {
    // Assigns the package-private fields directly, which is why they cannot be private.
    object.conversationService = conversationService.get();
    object.userService = userService.get();
    object.eventBus = eventBus.get();
  }

}
