/*
 * Lets Dagger fill UpdateProfileFragment's logger and bus fields. attach resolves both bindings
 * through the linker, getDependencies reports them, and injectMembers copies their current values
 * into the fragment, so attach must run before get or injectMembers.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that supplies the injected members of UpdateProfileFragment.
 */
public final class UpdateProfileFragment$$InjectAdapter extends Binding<UpdateProfileFragment> implements MembersInjector<UpdateProfileFragment>, Provider<UpdateProfileFragment> {
  private Binding<UnseenLogger> logger;
  private Binding<Bus> bus;

  public UpdateProfileFragment$$InjectAdapter() {
    // The two keys are the provide key and the members key, and false marks this binding as not a
    // singleton, so each get builds a new fragment.
    super("com.branelia.unseen.fragments.UpdateProfileFragment", "members/com.branelia.unseen.fragments.UpdateProfileFragment", false, UpdateProfileFragment.class);
  }

  @Override public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", UpdateProfileFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UpdateProfileFragment.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set, not the first set, because the fragment is built with its
    // no-argument constructor and only its fields take injected values.
    injectMembersBindings.add(logger);
    injectMembersBindings.add(bus);
  }

  @Override public UpdateProfileFragment get() {
    UpdateProfileFragment result = new UpdateProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UpdateProfileFragment object) {
    object.logger = logger.get();
    object.bus = bus.get();
  }

}
