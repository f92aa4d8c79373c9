package com.branelia.unseen.services;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the type "com.branelia.unseen.services.ChangeProfileRunnable".
 * <p/>
 * Bindings should be immutable. Avoid the use of {@code synchronized} to guard internal state in
 * this class.
 */
public final class ChangeProfileRunnable$$InjectAdapter extends Binding<ChangeProfileRunnable>
        implements MembersInjector<ChangeProfileRunnable>, Provider<ChangeProfileRunnable> {
    private Binding<UnseenLogger> logger;

    public ChangeProfileRunnable$$InjectAdapter() {
        // false means not a singleton, so each get() builds a new runnable; the members key lets
        // field injection be requested on its own.
        super("com.branelia.unseen.services.ChangeProfileRunnable", "members/com.branelia.unseen.services.ChangeProfileRunnable", false, ChangeProfileRunnable.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The key string must match the name UnseenLogger is bound under.
        logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ChangeProfileRunnable.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's member dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The logger is a field, not a constructor argument, so it is listed as a members
        // dependency.
        injectMembersBindings.add(logger);
    }

    /**
     * Returns a fully-injected instance of this binding.
     */
    @Override
    public ChangeProfileRunnable get() {
        ChangeProfileRunnable result = new ChangeProfileRunnable();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member fields on the given instance with
     * appropriate dependencies.
     */
    @Override
    public void injectMembers(ChangeProfileRunnable object) {
        // Valid only after attach() has run, since the logger binding is null before that.
        object.logger = logger.get();
    }

}
