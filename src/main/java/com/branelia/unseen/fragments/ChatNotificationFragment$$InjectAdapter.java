/*
 * Dagger binding that builds and fills a ChatNotificationFragment. attach looks up bindings for
 * the bus, the logger and the members of NotificationFragment, and getDependencies reports them to
 * the graph. injectMembers copies the bus and logger values into the fragment before passing the
 * same object on to the NotificationFragment members binding. attach must run before get or
 * injectMembers, since the three binding fields are null until then.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.services.log.UnseenLogger;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.branelia.unseen.fragments.ChatNotificationFragment}'s injected members
 * and a {@link javax.inject.Provider} to allow injection of the same.
 */
public final class ChatNotificationFragment$$InjectAdapter extends Binding<ChatNotificationFragment> implements MembersInjector<ChatNotificationFragment>, Provider<ChatNotificationFragment> {
  private Binding<Bus> bus;
  private Binding<UnseenLogger> logger;
  private Binding<NotificationFragment> supertype;

  public ChatNotificationFragment$$InjectAdapter() {
    // The second key, with the members/ prefix, names member injection for this class, and false
    // marks the binding as not a singleton.
    super("com.branelia.unseen.fragments.ChatNotificationFragment", "members/com.branelia.unseen.fragments.ChatNotificationFragment", false, ChatNotificationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatNotificationFragment.class, getClass().getClassLoader());
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ChatNotificationFragment.class, getClass().getClassLoader());
    // The members/ key asks for NotificationFragment's member injector rather than a provider, so
    // the superclass fields are filled on this same object.
    supertype = (Binding<NotificationFragment>) linker.requestBinding("members/com.branelia.unseen.fragments.NotificationFragment", ChatNotificationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set, not getBindings, because only injectMembers uses them; get
    // itself just calls the no-argument constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChatNotificationFragment get() {
    ChatNotificationFragment result = new ChatNotificationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatNotificationFragment object) {
    object.bus = bus.get();
    object.logger = logger.get();
    // Subclass fields are set first, then the superclass binding fills NotificationFragment's own
    // injected fields on the same instance.
    supertype.injectMembers(object);
  }

}
