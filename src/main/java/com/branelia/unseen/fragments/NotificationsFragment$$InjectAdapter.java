/*
 * Dagger binding that builds a NotificationsFragment and fills its injected fields. attach must
 * run first, because it resolves the Bus binding and the BaseTabFragment members binding through
 * the linker. get and injectMembers then read those bindings and would fail on null fields before
 * that. Field injection sets bus and then passes the object to the superclass binding, so
 * inherited fields are filled too.
 */
package com.branelia.unseen.fragments;

import com.branelia.unseen.framework.BaseTabFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link NotificationsFragment}.
 */
public final class NotificationsFragment$$InjectAdapter
        extends Binding<NotificationsFragment>
        implements MembersInjector<NotificationsFragment>, Provider<NotificationsFragment> {
    private Binding<Bus> bus;
    private Binding<BaseTabFragment> supertype;

    public NotificationsFragment$$InjectAdapter() {
        // The two keys are the provide key and the members key. The false flag marks the binding
        // as not a singleton, so each get() builds a new fragment.
        super("com.branelia.unseen.fragments.NotificationsFragment",
                "members/com.branelia.unseen.fragments.NotificationsFragment", false,
                NotificationsFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
                NotificationsFragment.class, getClass().getClassLoader());
        // The "members/" key asks for the superclass's field injection, not for an instance of the
        // superclass.
        supertype = (Binding<BaseTabFragment>) linker.requestBinding(
                "members/com.branelia.unseen.framework.BaseTabFragment",
                NotificationsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Both bindings are member dependencies. Nothing is added to getBindings because the
        // constructor takes no arguments.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public NotificationsFragment get() {
        NotificationsFragment result = new NotificationsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NotificationsFragment object) {
        object.bus = bus.get();
        supertype.injectMembers(object);
    }

}
