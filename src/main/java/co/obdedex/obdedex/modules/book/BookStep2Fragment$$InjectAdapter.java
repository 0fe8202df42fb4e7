package co.obdedex.obdedex.modules.book;

import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of obdedex.modules.book.BookStep2Fragment that uses an instance
 * field to store the injected dependencies.
 */
public final class BookStep2Fragment$$InjectAdapter extends Binding<BookStep2Fragment> implements Provider<BookStep2Fragment>, MembersInjector<BookStep2Fragment> {
  private Binding<Bus> eventBus;
  private Binding<BookService> bookService;
  private Binding<BaseFragment> supertype;

  public BookStep2Fragment$$InjectAdapter() {
    // The provide key allows Dagger to construct the fragment through get(), unlike the adapter's
    // binding.
    super("co.obdedex.obdedex.modules.book.BookStep2Fragment", "members/co.obdedex.obdedex.modules.book.BookStep2Fragment", false, BookStep2Fragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BookStep2Fragment.class, getClass().getClassLoader());
    bookService = (Binding<BookService>) linker.requestBinding("co.obdedex.obdedex.api.service.BookService", BookStep2Fragment.class, getClass().getClassLoader());
    // This requests BaseFragment's members binding so that the fields the superclass injects are
    // filled too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", BookStep2Fragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the object's direct dependencies to the members-injection set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(bookService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookStep2Fragment get() {
    // Construction goes through the no-argument constructor, so book stays null. newInstance is
    // needed to supply it.
    BookStep2Fragment result = new BookStep2Fragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then those of its superclass.
   */
  @Override
  public void injectMembers(BookStep2Fragment object) {
    object.eventBus = eventBus.get();
    object.bookService = bookService.get();
    // Subclass fields are set first, then the superclass's fields.
    supertype.injectMembers(object);
  }

}
