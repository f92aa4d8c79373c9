/*
 * Connects FailedHootViewHolder to the Dagger object graph so that field injection can fill it.
 * attach asks the Linker for two bindings: one for the uploader service and one for the members of
 * HootViewHolder. getDependencies reports both as members-injection dependencies, and
 * injectMembers then sets the service field before handing the same object to the parent binding.
 * attach must run before injectMembers, because both binding fields are null until then.
 */
package com.branelia.unseen.viewholders.feed;

import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.viewholders.HootViewHolder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FailedHootViewHolder$$InjectAdapter extends Binding<FailedHootViewHolder>
    implements MembersInjector<FailedHootViewHolder> {

  private Binding<HootUploaderService> hootUploaderService;
  private Binding<HootViewHolder>      supertype;

  public FailedHootViewHolder$$InjectAdapter() {
    // The null provide key and the false singleton flag make this a members-only binding: it fills
    // fields on an instance that already exists and never constructs one.
    super(null, "members/com.branelia.unseen.viewholders.feed.FailedHootViewHolder", false, FailedHootViewHolder.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    hootUploaderService = (Binding<HootUploaderService>) linker.requestBinding("com.branelia.unseen.services.HootUploaderService", FailedHootViewHolder.class, getClass().getClassLoader());
    // The false flag lets the parent's members binding exist even if HootViewHolder declares no
    // injected fields of its own.
    supertype = (Binding<HootViewHolder>) linker.requestBinding("members/com.branelia.unseen.viewholders.HootViewHolder", FailedHootViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(hootUploaderService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(FailedHootViewHolder object) {
    object.hootUploaderService = hootUploaderService.get();
    // The parent's fields are injected after this class's own field, so the whole hierarchy ends
    // up filled.
    supertype.injectMembers(object);
  }
}
