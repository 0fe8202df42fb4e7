/*
 * Supplies ConfirmFragment instances to the Dagger 1 object graph and fills in their injected
 * fields. attach must run first to resolve the event bus, BookService and the BaseFragment members
 * binding. get then builds a fragment with the no-argument constructor, and injectMembers sets
 * both services before passing the object on to the supertype binding.
 */
package co.obdedex.obdedex.modules.main;

import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConfirmFragment$$InjectAdapter extends Binding<ConfirmFragment> implements Provider<ConfirmFragment>, MembersInjector<ConfirmFragment> {
  private Binding<Bus> eventBus;
  private Binding<BookService> bookService;
  private Binding<BaseFragment> supertype;

  public ConfirmFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call builds a new
    // fragment.
    super("co.obdedex.obdedex.modules.main.ConfirmFragment", "members/co.obdedex.obdedex.modules.main.ConfirmFragment", false, ConfirmFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConfirmFragment.class, getClass().getClassLoader());
    bookService = (Binding<BookService>) linker.requestBinding("co.obdedex.obdedex.api.service.BookService", ConfirmFragment.class, getClass().getClassLoader());
    // The false flag lets BaseFragment have no injected fields of its own, and the true flag marks
    // it as a library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ConfirmFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; getBindings stays empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bookService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfirmFragment get() {
    ConfirmFragment result = new ConfirmFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfirmFragment object) {
    object.eventBus = eventBus.get();
    object.bookService = bookService.get();
    // The two subclass fields are set before the BaseFragment fields on the same object; each
    // binding is null until attach has run.
    supertype.injectMembers(object);
  }
}
