/*
 * Dagger binding for CuratedFeedFragment that creates it with its no-argument constructor and sets
 * its one injected field, the logger. attach must be called first to look up the logger binding;
 * getDependencies then reports it as a members dependency, and get or injectMembers read from it.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.branelia.unseen.fragments.CuratedFeedFragment}'s injected members
 * and a {@link javax.inject.Provider} to allow injection of the same.
 */
public final class CuratedFeedFragment$$InjectAdapter extends Binding<CuratedFeedFragment> implements MembersInjector<CuratedFeedFragment>, Provider<CuratedFeedFragment> {
  private Binding<UnseenLogger> logger;

  public CuratedFeedFragment$$InjectAdapter() {
    super("com.branelia.unseen.fragments.CuratedFeedFragment", "members/com.branelia.unseen.fragments.CuratedFeedFragment", false, CuratedFeedFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", CuratedFeedFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logger);
  }

  @Override
  public CuratedFeedFragment get() {
    CuratedFeedFragment result = new CuratedFeedFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CuratedFeedFragment object) {
    // No supertype binding is requested, so only the logger is filled and no superclass fields are
    // touched.
    object.logger = logger.get();
  }

}
