/*
 * Dagger binding that both creates a SchoolPickerFragment and fills its injected logger field. The
 * linker calls attach to resolve the UnseenLogger binding, and getDependencies reports it. Both
 * get and injectMembers then read that binding, so attach must run before either of them.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation for {@link SchoolPickerFragment}.
 */
public final class SchoolPickerFragment$$InjectAdapter
  extends Binding<SchoolPickerFragment>
  implements MembersInjector<SchoolPickerFragment>,Provider<SchoolPickerFragment>
{
  private Binding<UnseenLogger> logger;

  public SchoolPickerFragment$$InjectAdapter() {
    // The first key serves get and the members/ key serves injectMembers. False means no
    // singleton, so each get returns a new fragment.
    super("com.branelia.unseen.fragments.SchoolPickerFragment", "members/com.branelia.unseen.fragments.SchoolPickerFragment", false, SchoolPickerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", SchoolPickerFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logger);
  }

  @Override
  public SchoolPickerFragment get() {
    SchoolPickerFragment result = new SchoolPickerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SchoolPickerFragment object) {
    object.logger = logger.get();
  }

}
