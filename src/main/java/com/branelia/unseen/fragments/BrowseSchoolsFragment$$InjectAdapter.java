/*
 * Lets the injection graph create and fill a BrowseSchoolsFragment. attach resolves two bindings:
 * the UnseenLogger, and a members binding for BaseTabFragment. getDependencies reports both so the
 * graph can check them. get builds the fragment with its no-argument constructor and hands it to
 * injectMembers. injectMembers sets the logger and then lets the supertype binding fill inherited
 * fields. attach has to run before get or injectMembers, because both fields stay null until then.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.framework.BaseTabFragment;
import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an injection of members into a {@link BrowseSchoolsFragment}.
 */
public final class BrowseSchoolsFragment$$InjectAdapter extends Binding<BrowseSchoolsFragment> implements MembersInjector<BrowseSchoolsFragment>, Provider<BrowseSchoolsFragment> {

  private Binding<UnseenLogger> logger;
  private Binding<BaseTabFragment> supertype;

  public BrowseSchoolsFragment$$InjectAdapter() {
    super("com.branelia.unseen.fragments.BrowseSchoolsFragment", "members/com.branelia.unseen.fragments.BrowseSchoolsFragment", false, BrowseSchoolsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", BrowseSchoolsFragment.class, getClass().getClassLoader());
    // The "members/" key and the trailing flags ask only for field injection of the parent class,
    // not for a way to construct it.
    supertype = (Binding<BaseTabFragment>) linker.requestBinding("members/com.branelia.unseen.framework.BaseTabFragment", BrowseSchoolsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BrowseSchoolsFragment get() {
    BrowseSchoolsFragment result = new BrowseSchoolsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BrowseSchoolsFragment object) {
    object.logger = logger.get();
    // Parent fields are injected after this class's own field, through the BaseTabFragment members
    // binding.
    supertype.injectMembers(object);
  }

}
