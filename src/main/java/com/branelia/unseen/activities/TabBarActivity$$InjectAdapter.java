package com.branelia.unseen.activities;

import com.branelia.unseen.framework.BaseFragmentActivity;
import com.branelia.unseen.tracking.UnseenTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject() method which is later to be 
 * injected.
 * 
 *   used when a graph depends on this injection
 *   the actual method that does injections
 *   the parent class's members, which also must be injected
 */
public final class TabBarActivity$$InjectAdapter extends Binding<TabBarActivity> implements MembersInjector<TabBarActivity>, Provider<TabBarActivity> {
  private Binding<UnseenTracker> tracker;
  private Binding<BaseFragmentActivity> supertype;

  public TabBarActivity$$InjectAdapter() {
    // Provider key, then members key. false marks the binding as not a singleton.
    super("com.branelia.unseen.activities.TabBarActivity", "members/com.branelia.unseen.activities.TabBarActivity", false, TabBarActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    tracker = (Binding<UnseenTracker>)linker.requestBinding("com.branelia.unseen.tracking.UnseenTracker", TabBarActivity.class, getClass().getClassLoader());
    // The supertype members binding is requested without requiring injections, so it still links
    // if BaseFragmentActivity has no @Inject fields.
    supertype = (Binding<BaseFragmentActivity>)linker.requestBinding("members/com.branelia.unseen.framework.BaseFragmentActivity", TabBarActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies of an object's inject() method
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members-injection dependencies. Neither is needed to construct the object.
    injectMembersBindings.add(tracker);
    injectMembersBindings.add(supertype);
  }

  /**
   * Get the user's object
   */
  @Override
  public TabBarActivity get() {
    TabBarActivity result = new TabBarActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the object's members
   */
  @Override
  public void injectMembers(TabBarActivity object) {
    // This class's field first, then the fields declared by BaseFragmentActivity.
    object.tracker = tracker.get();
    supertype.injectMembers(object);
  }

}
