/*
 * Dagger binding for Feed, covering both creating and injecting it. attach() asks the Linker for
 * the two service bindings and for Model's members binding, and getDependencies() reports all
 * three as member-injection dependencies. get() builds a Feed with its no-argument constructor and
 * passes it to injectMembers(). The binding fields stay null until attach() has run, so that call
 * must come first.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.services.HootUploaderService;
import com.branelia.unseen.services.RequestThrottler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Bindings for com.branelia.unseen.models.Feed
 */
public final class Feed$$InjectAdapter extends Binding<Feed>
    implements MembersInjector<Feed>, Provider<Feed> {
  private Binding<HootUploaderService> hootUploaderService;
  private Binding<RequestThrottler> requestThrottler;
  private Binding<Model> supertype;

  public Feed$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get() returns a new Feed.
    super("com.branelia.unseen.models.Feed", "members/com.branelia.unseen.models.Feed", false, com.branelia.unseen.models.Feed.class);
  }

  @Override
  public void attach(Linker linker) {
    hootUploaderService = (Binding<HootUploaderService>) linker.requestBinding("com.branelia.unseen.services.HootUploaderService", com.branelia.unseen.models.Feed.class, getClass().getClassLoader());
    requestThrottler = (Binding<RequestThrottler>) linker.requestBinding("com.branelia.unseen.services.RequestThrottler", com.branelia.unseen.models.Feed.class, getClass().getClassLoader());
    // The "members/" key asks for Model's members injector rather than a way to construct Model,
    // so fields Model declares are filled on this same Feed object.
    supertype = (Binding<Model>) linker.requestBinding("members/com.branelia.unseen.models.Model", com.branelia.unseen.models.Feed.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because Feed is built with a no-argument constructor and needs
    // no constructor dependencies.
    injectMembersBindings.add(hootUploaderService);
    injectMembersBindings.add(requestThrottler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.branelia.unseen.models.Feed get() {
    com.branelia.unseen.models.Feed result = new com.branelia.unseen.models.Feed();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.branelia.unseen.models.Feed object) {
    object.hootUploaderService = hootUploaderService.get();
    object.requestThrottler = requestThrottler.get();
    // Feed's own fields are set first, then Model's injected fields through the supertype binding.
    supertype.injectMembers(object);
  }

}
