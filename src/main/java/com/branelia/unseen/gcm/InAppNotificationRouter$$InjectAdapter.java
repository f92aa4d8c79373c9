package com.branelia.unseen.gcm;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding&lt;InAppNotificationRouter&gt;} implementation which satisfies Dagger's
 * infrastructure requirements including: Injecting members and Providing instances.
 */
public final class InAppNotificationRouter$$InjectAdapter extends Binding<InAppNotificationRouter> implements MembersInjector<InAppNotificationRouter>, Provider<InAppNotificationRouter> {
  /**
   * Resolved in attach(), which must run before get() or injectMembers() use it.
   */
  private Binding<Bus> bus;

  public InAppNotificationRouter$$InjectAdapter() {
    // The "members/" key serves members injection. False marks the binding as not a singleton, so
    // each get() builds a new router.
    super("com.branelia.unseen.gcm.InAppNotificationRouter", "members/com.branelia.unseen.gcm.InAppNotificationRouter", false, InAppNotificationRouter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", InAppNotificationRouter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency. The constructor takes no arguments, so nothing goes into
    // getBindings.
    injectMembersBindings.add(bus);
  }

  @Override
  public InAppNotificationRouter get() {
    // A fresh instance on every call, since the binding is not a singleton.
    InAppNotificationRouter result = new InAppNotificationRouter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InAppNotificationRouter object) {
    object.bus = bus.get();
  }

}
