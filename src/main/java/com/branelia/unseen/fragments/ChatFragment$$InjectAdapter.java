package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;
import com.branelia.unseen.tracking.UnseenTracker;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type dependency injection adapter.
 */
public final class ChatFragment$$InjectAdapter
    extends Binding<ChatFragment>
    implements MembersInjector<ChatFragment>, Provider<ChatFragment> {
  private Binding<UnseenTracker> tracker;
  private Binding<Bus> bus;
  private Binding<UnseenLogger> logger;

  public ChatFragment$$InjectAdapter() {
    // Arguments are the provide key, the members key, not singleton, and the type requiring the
    // binding. A new fragment is built on each get().
    super("com.branelia.unseen.fragments.ChatFragment", "members/com.branelia.unseen.fragments.ChatFragment", false, ChatFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names. Moving or renaming a type means updating these strings.
    tracker = (Binding<UnseenTracker>) linker.requestBinding("com.branelia.unseen.tracking.UnseenTracker", ChatFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatFragment.class, getClass().getClassLoader());
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ChatFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for staticInjections and injectMembers.
   * The dependency set should be populated with each of the instance's injectable fields.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(logger);
  }

  /**
   * Returns a fully-injected instance of {@code com.branelia.unseen.fragments.ChatFragment}.
   * Injectable fields will be injected before the instance is returned to the
   * caller.
   */
  @Override public ChatFragment get() {
    ChatFragment result = new ChatFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given
   * instance, satisfying its dependencies.
   */
  @Override public void injectMembers(ChatFragment object) {
    // Assigns the fields directly, so their names and package-level access in ChatFragment must
    // stay as they are.
    object.tracker = tracker.get();
    object.bus = bus.get();
    object.logger = logger.get();
  }
}
