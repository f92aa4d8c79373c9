package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a collection of all of the parameters required to instantiate and inject
 * dependencies into instances of HootNotificationFragment.
 */
public final class HootNotificationFragment$$InjectAdapter extends Binding<com.branelia.unseen.fragments.HootNotificationFragment> implements MembersInjector<com.branelia.unseen.fragments.HootNotificationFragment>, Provider<com.branelia.unseen.fragments.HootNotificationFragment> {
  /**
   * These bindings stay null until attach resolves them.
   */
  private Binding<Bus> bus;
  private Binding<UnseenLogger> logger;
  private Binding<com.branelia.unseen.fragments.NotificationFragment> supertype;

  public HootNotificationFragment$$InjectAdapter() {
    // First the provider key, then the members key. false means instances are not kept as a
    // singleton.
    super("com.branelia.unseen.fragments.HootNotificationFragment", "members/com.branelia.unseen.fragments.HootNotificationFragment", false, com.branelia.unseen.fragments.HootNotificationFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.branelia.unseen.fragments.HootNotificationFragment.class, getClass().getClassLoader());
    logger = (Binding<UnseenLogger>)linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", com.branelia.unseen.fragments.HootNotificationFragment.class, getClass().getClassLoader());
    // Uses the supertype's members key so NotificationFragment's own @Inject fields are filled as
    // well.
    supertype = (Binding<com.branelia.unseen.fragments.NotificationFragment>)linker.requestBinding("members/com.branelia.unseen.fragments.NotificationFragment", com.branelia.unseen.fragments.HootNotificationFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the entire dependency graph of a feature.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for {@code Provider<HootNotificationFragment>}.
   */
  @Override
  public com.branelia.unseen.fragments.HootNotificationFragment get() {
    // Built with the no-arg constructor, then member-injected.
    com.branelia.unseen.fragments.HootNotificationFragment result = new com.branelia.unseen.fragments.HootNotificationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying the contract
   * for {@code MembersInjector<HootNotificationFragment>}.
   */
  @Override
  public void injectMembers(com.branelia.unseen.fragments.HootNotificationFragment object) {
    // This fragment's fields are set first, then the supertype's. attach must have run before
    // this.
    object.bus = bus.get();
    object.logger = logger.get();
    supertype.injectMembers(object);
  }
}
