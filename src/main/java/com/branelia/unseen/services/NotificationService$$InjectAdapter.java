package com.branelia.unseen.services;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the type "com.branelia.unseen.services.NotificationService".
 * <p/>
 * Bindings should be immutable. Avoid the use of {@code synchronized} to guard internal state in
 * this class.
 */
public final class NotificationService$$InjectAdapter extends Binding<NotificationService>
        implements MembersInjector<NotificationService>, Provider<NotificationService> {
    private Binding <CoreService> coreService;

    public NotificationService$$InjectAdapter() {
        // false means not a singleton, so each get() returns a new service.
        super("com.branelia.unseen.services.NotificationService", "members/com.branelia.unseen.services.NotificationService", false, NotificationService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        coreService = (Binding<CoreService>) linker.requestBinding("com.branelia.unseen.services.CoreService", NotificationService.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's member dependencies.
     */
    @Override
    public void getDependencies(Set<Binding <?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // coreService is a field, so it is a members dependency rather than a constructor one.
        injectMembersBindings.add(coreService);
    }

    /**
     * Returns a fully-injected instance of this binding.
     */
    @Override
    public NotificationService get() {
        // The constructor already calls InjectionModule.inject; injectMembers then sets
        // coreService from this binding.
        NotificationService result = new NotificationService();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member fields on the given instance with
     * appropriate dependencies.
     */
    @Override
    public void injectMembers(NotificationService object) {
        // Valid only after attach(), since the binding is null before that.
        object.coreService = coreService.get();
    }

}
