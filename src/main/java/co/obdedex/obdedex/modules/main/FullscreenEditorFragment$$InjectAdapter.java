/*
 * Supplies FullscreenEditorFragment instances to Dagger 1 and fills their injected fields. The
 * linker calls attach first, which resolves bindings for the four services and the bus, plus the
 * members binding of BaseFragment. Only after that can get or injectMembers run, because both read
 * those bindings. get builds the fragment with its no-argument constructor and hands it to
 * injectMembers. injectMembers assigns each field and then lets the superclass binding inject
 * BaseFragment's own fields.
 */
package co.obdedex.obdedex.modules.main;

import co.obdedex.obdedex.api.service.CommentService;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FullscreenEditorFragment$$InjectAdapter extends Binding<FullscreenEditorFragment> implements Provider<FullscreenEditorFragment>, MembersInjector<FullscreenEditorFragment> {
  private Binding<StoryService> storyService;
  private Binding<CommentService> commentService;
  private Binding<ConversationService> conversationService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public FullscreenEditorFragment$$InjectAdapter() {
    // The first key is used when a whole fragment is requested and the members/ key when only
    // field injection is requested; the false marks the binding as not a singleton, so each get
    // returns a new fragment.
    super("co.obdedex.obdedex.modules.main.FullscreenEditorFragment", "members/co.obdedex.obdedex.modules.main.FullscreenEditorFragment", false, FullscreenEditorFragment.class);
  }

  @Override public void attach(Linker linker) {
    // Each request only names the needed key and who needs it; the returned binding can be read
    // only after linking completes.
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", FullscreenEditorFragment.class, getClass().getClassLoader());
    commentService = (Binding<CommentService>) linker.requestBinding("co.obdedex.obdedex.api.service.CommentService", FullscreenEditorFragment.class, getClass().getClassLoader());
    conversationService = (Binding<ConversationService>) linker.requestBinding("co.obdedex.obdedex.api.service.ConversationService", FullscreenEditorFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FullscreenEditorFragment.class, getClass().getClassLoader());
    // This members/ key asks for the injector of BaseFragment's fields rather than for a
    // BaseFragment instance. Unlike the other four requests, it also passes the two extra flags.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", FullscreenEditorFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * The fragment is built with a no-argument constructor, so every dependency belongs to field
   * injection and getBindings is left empty.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(commentService);
    injectMembersBindings.add(conversationService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public FullscreenEditorFragment get() {
    FullscreenEditorFragment result = new FullscreenEditorFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FullscreenEditorFragment object) {
    object.storyService = storyService.get();
    object.commentService = commentService.get();
    object.conversationService = conversationService.get();
    object.eventBus = eventBus.get();
    // The superclass binding runs after this class's four fields are set, so BaseFragment's fields
    // are filled on the same object.
    supertype.injectMembers(object);
  }

}
