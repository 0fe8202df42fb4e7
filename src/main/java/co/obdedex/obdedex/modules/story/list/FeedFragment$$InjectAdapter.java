/*
 * Supplies FeedFragment instances to a Dagger object graph and fills the fields of FeedFragments
 * built elsewhere. attach must run first: it asks the linker for the StoryService, Bus and
 * BaseFragment member bindings. getDependencies reports those bindings to the linker, and
 * injectMembers later reads them. Injection sets storyService and eventBus, then passes the object
 * to the BaseFragment binding so the superclass fields are filled too.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for co.obdedex.obdedex.modules.story.list.FeedFragment
 */
public final class FeedFragment$$InjectAdapter extends Binding<FeedFragment>
		implements
			Provider<FeedFragment>,
			MembersInjector<FeedFragment> {
	private Binding<StoryService> storyService;
	private Binding<Bus> eventBus;
	private Binding<BaseFragment> supertype;

	public FeedFragment$$InjectAdapter() {
		// The provider key is the class name and the members key adds the "members/" prefix; false
		// marks the binding as not a singleton, so each get() builds a new fragment.
		super("co.obdedex.obdedex.modules.story.list.FeedFragment",
				"members/co.obdedex.obdedex.modules.story.list.FeedFragment",
				false, FeedFragment.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		storyService = (Binding<StoryService>) linker.requestBinding(
				"co.obdedex.obdedex.api.service.StoryService",
				FeedFragment.class, getClass().getClassLoader());
		eventBus = (Binding<Bus>) linker.requestBinding(
				"com.squareup.otto.Bus", FeedFragment.class, getClass()
						.getClassLoader());
		// The "members/" key asks for the binding that injects BaseFragment's fields, not one that
		// constructs a BaseFragment.
		supertype = (Binding<BaseFragment>) linker.requestBinding(
				"members/co.obdedex.obdedex.modules.BaseFragment",
				FeedFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// All three go into the members set and none into the get set, because get() uses the
		// no-argument constructor and injects only afterwards.
		injectMembersBindings.add(storyService);
		injectMembersBindings.add(eventBus);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FeedFragment get() {
		FeedFragment result = new FeedFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(FeedFragment object) {
		object.storyService = storyService.get();
		object.eventBus = eventBus.get();
		// Runs after this class's own fields are set, so fields declared in BaseFragment are
		// injected on the same object.
		supertype.injectMembers(object);
	}

}
