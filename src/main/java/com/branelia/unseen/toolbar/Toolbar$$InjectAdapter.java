package com.branelia.unseen.toolbar;

import com.branelia.unseen.tracking.UnseenTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a class that can be members injected.
 */
public final class Toolbar$$InjectAdapter extends Binding<Toolbar>
    implements MembersInjector<Toolbar> {
  /**
   * Filled by attach; injectMembers needs it linked first.
   */
  private Binding<UnseenTracker> tracker;

  public Toolbar$$InjectAdapter() {
    // A null provide key means the graph never builds a Toolbar. It only fills the fields of one
    // made through a view constructor.
    super(null, "members/com.branelia.unseen.toolbar.Toolbar", false, Toolbar.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    tracker = (Binding<UnseenTracker>) linker.requestBinding("com.branelia.unseen.tracking.UnseenTracker", Toolbar.class, getClass().getClassLoader());
  }

  /**
   * Returns the set of all injectable and provided dependencies. This method
   * is only invoked on bindings that are linked to the graph.
   *
   * @param getBindings return injectable dependencies into this set.
   * @param injectMembersBindings return members-injected dependencies into this set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tracker);
  }

  /**
   * Sets injectable fields.
   *
   * @param object An object of this type, whose fields to be injected.
   */
  @Override
  public void injectMembers(Toolbar object) {
    // Only tracker is injected; the views are bound separately by ButterKnife.
    object.tracker = tracker.get();
  }

}
