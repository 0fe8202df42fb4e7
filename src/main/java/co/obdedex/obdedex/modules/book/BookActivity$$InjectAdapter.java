/*
 * Dagger binding for BookActivity that both builds instances and fills their injected fields. The
 * linker calls attach first to resolve the Bus, StoryService and BaseActivity members bindings by
 * key. getDependencies then reports all three as members-injection dependencies. get and
 * injectMembers rely on attach having run, since they call into those three bindings.
 */
package co.obdedex.obdedex.modules.book;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides type information about the dependencies and
 * members of a class for the Dagger injection system.
 */
public final class BookActivity$$InjectAdapter extends Binding<BookActivity> implements Provider<BookActivity>, MembersInjector<BookActivity> {
  private Binding<Bus> eventBus;
  private Binding<StoryService> storyService;
  private Binding<BaseActivity> supertype;

  public BookActivity$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; false marks the
    // binding as not a singleton, so each get builds a new activity.
    super("co.obdedex.obdedex.modules.book.BookActivity", "members/co.obdedex.obdedex.modules.book.BookActivity", false, BookActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BookActivity.class, getClass().getClassLoader());
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", BookActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseActivity", BookActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookActivity get() {
    BookActivity result = new BookActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookActivity object) {
    object.eventBus = eventBus.get();
    object.storyService = storyService.get();
    // The superclass's injected fields are filled through BaseActivity's own members binding,
    // after this class's two fields.
    supertype.injectMembers(object);
  }
}
