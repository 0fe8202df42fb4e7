package co.obdedex.obdedex.modules.book;

import co.obdedex.obdedex.api.service.StoryService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of obdedex.modules.book.BookStep2Adapter that uses an instance
 * field to store the injected dependencies.
 */
public final class BookStep2Adapter$$InjectAdapter extends Binding<BookStep2Adapter> implements MembersInjector<BookStep2Adapter> {
  private Binding<StoryService> storyService;
  private Binding<Bus> eventBus;

  public BookStep2Adapter$$InjectAdapter() {
    // A null provide key means this binding only injects members and cannot construct the adapter.
    super(null, "members/co.obdedex.obdedex.modules.book.BookStep2Adapter", false, BookStep2Adapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the keys the module provides.
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", BookStep2Adapter.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BookStep2Adapter.class, getClass().getClassLoader());
  }

  /**
   * Adds the object's direct dependencies to the members-injection set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies. Nothing is needed to construct the adapter, so
    // getBindings stays empty.
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(eventBus);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(BookStep2Adapter object) {
    // Runs from the adapter's constructor before it registers on the bus.
    object.storyService = storyService.get();
    object.eventBus = eventBus.get();
  }

}
