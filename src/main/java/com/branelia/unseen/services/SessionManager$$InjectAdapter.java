package com.branelia.unseen.services;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for com.branelia.unseen.services.SessionManager members injection.
 */
public final class SessionManager$$InjectAdapter extends Binding<SessionManager> implements MembersInjector<SessionManager> {
  private Binding<UnseenLogger> logger;

  public SessionManager$$InjectAdapter() {
    // A null provide key means this binding only injects members into an existing SessionManager
    // and never creates one. False marks it as not a singleton.
    super(null, "members/com.branelia.unseen.services.SessionManager", false, com.branelia.unseen.services.SessionManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The logger binding is looked up by its key string. SessionManager is recorded as the type
    // requiring it.
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", com.branelia.unseen.services.SessionManager.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members-injection dependency so the graph can check and link the logger.
    injectMembersBindings.add(logger);
  }

  /**
   * Injects the {@literal @}Inject annotated fields of the given instance.
   */
  @Override
  public void injectMembers(com.branelia.unseen.services.SessionManager object) {
    // Runs after attach. This only works because SessionManager.logger is not private.
    object.logger = logger.get();
  }

}
