/*
 * Supplies SuggestedWriterFragment instances to the Dagger 1 object graph and fills in their
 * injected fields. The linker must call attach first, which resolves the UserService binding and
 * the BaseFragment members binding. After that, get builds a fragment with the no-argument
 * constructor, and injectMembers sets userService before passing the same object on to the
 * supertype binding.
 */
package co.obdedex.obdedex.modules.login.register;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SuggestedWriterFragment$$InjectAdapter extends Binding<SuggestedWriterFragment> implements Provider<SuggestedWriterFragment>, MembersInjector<SuggestedWriterFragment> {
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public SuggestedWriterFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call builds a new
    // fragment.
    super("co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment", "members/co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment", false, SuggestedWriterFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", SuggestedWriterFragment.class, getClass().getClassLoader());
    // The false flag lets BaseFragment have no injected fields of its own, and the true flag marks
    // it as a library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SuggestedWriterFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are members-injection bindings; getBindings stays empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SuggestedWriterFragment get() {
    SuggestedWriterFragment result = new SuggestedWriterFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SuggestedWriterFragment object) {
    object.userService = userService.get();
    // The subclass field is set first, then BaseFragment's fields are filled on the same object;
    // both bindings are null until attach has run.
    supertype.injectMembers(object);
  }
}
