package co.obdedex.obdedex.modules.book;

import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookStep1Fragment$$InjectAdapter extends Binding<BookStep1Fragment> implements Provider<BookStep1Fragment>, MembersInjector<BookStep1Fragment> {
  private Binding<BookService> bookService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public BookStep1Fragment$$InjectAdapter() {
    // The first key provides instances and the second injects members into an existing one. The
    // false flag marks it as not a singleton.
    super("co.obdedex.obdedex.modules.book.BookStep1Fragment", "members/co.obdedex.obdedex.modules.book.BookStep1Fragment", false, BookStep1Fragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bookService = (Binding<BookService>) linker.requestBinding("co.obdedex.obdedex.api.service.BookService", BookStep1Fragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BookStep1Fragment.class, getClass().getClassLoader());
    // Requests the members binding of BaseFragment so that superclass fields are injected through
    // this adapter too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", BookStep1Fragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are member injections. The class has no injected constructor parameters.
    injectMembersBindings.add(bookService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<BookStep1Fragment>}.
   */
  @Override
  public BookStep1Fragment get() {
    BookStep1Fragment result = new BookStep1Fragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<BookStep1Fragment>}.
   */
  @Override
  public void injectMembers(BookStep1Fragment object) {
    object.bookService = bookService.get();
    object.eventBus = eventBus.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
