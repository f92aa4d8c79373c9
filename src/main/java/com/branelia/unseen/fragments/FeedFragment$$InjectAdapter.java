/*
 * Lets the dependency graph build and fill a FeedFragment. attach looks up bindings for Bus,
 * UnseenLogger, HootUploaderService and the BaseTabFragment members. get then creates the
 * fragment, and injectMembers copies each binding's value into its fields. attach must run before
 * get or injectMembers, because until then the binding fields are null.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FeedFragment$$InjectAdapter extends Binding<FeedFragment> implements MembersInjector<FeedFragment>, Provider<FeedFragment> {
  private Binding<Bus> bus;
  private Binding<UnseenLogger> logger;
  private Binding<HootUploaderService> hootUploaderService;
  private Binding<BaseTabFragment> supertype;

  public FeedFragment$$InjectAdapter() {
    // NOT_SINGLETON means each get call builds a fresh FeedFragment; the second key, with the
    // members/ prefix, names injection into an existing instance.
    super("com.branelia.unseen.fragments.FeedFragment", "members/com.branelia.unseen.fragments.FeedFragment", NOT_SINGLETON, FeedFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FeedFragment.class, getClass().getClassLoader());
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", FeedFragment.class, getClass().getClassLoader());
    hootUploaderService = (Binding<HootUploaderService>) linker.requestBinding("com.branelia.unseen.services.HootUploaderService", FeedFragment.class, getClass().getClassLoader());
    // The members/ key asks for the parent class's field injection rather than a way to create a
    // BaseTabFragment.
    supertype = (Binding<BaseTabFragment>) linker.requestBinding("members/com.branelia.unseen.framework.BaseTabFragment", FeedFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are reported as members-injection dependencies and none as get dependencies, since
    // get uses the no-argument constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(logger);
    injectMembersBindings.add(hootUploaderService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeedFragment get() {
    FeedFragment result = new FeedFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedFragment object) {
    object.bus = bus.get();
    object.logger = logger.get();
    object.hootUploaderService = hootUploaderService.get();
    // The parent's fields are filled after this class's own three, on the same object.
    supertype.injectMembers(object);
  }

}
