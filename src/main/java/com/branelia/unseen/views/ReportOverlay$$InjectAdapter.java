/*
 * A Dagger members-injection binding that fills ReportOverlay's @Inject logger field. attach
 * resolves the UnseenLogger binding from the linker by its key. getDependencies reports that
 * binding as a members-injection dependency, and injectMembers copies the resolved logger into the
 * object. attach must run before injectMembers, otherwise logger is still null.
 */
package com.branelia.unseen.views;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.branelia.unseen.views.ReportOverlay}
 */
public final class ReportOverlay$$InjectAdapter extends Binding<ReportOverlay> implements MembersInjector<ReportOverlay> {
  private Binding<UnseenLogger> logger;

  public ReportOverlay$$InjectAdapter() {
    // The null provide key and the members/ key mark this as a binding that only injects fields
    // and never constructs a ReportOverlay; NOT_SINGLETON means there is no shared instance.
    super(null, "members/com.branelia.unseen.views.ReportOverlay", NOT_SINGLETON, ReportOverlay.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ReportOverlay.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logger);
  }

  @Override
  public void injectMembers(ReportOverlay object) {
    object.logger = logger.get();
  }
}
