package com.branelia.unseen.services;

import android.content.Context;

import com.branelia.unseen.tracking.UnseenTracker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the type "com.branelia.unseen.services.HootUploaderService".
 * <p/>
 * Bindings should be immutable. Avoid the use of {@code synchronized} to guard internal state in
 * this class.
 */
public final class HootUploaderService$$InjectAdapter extends Binding<HootUploaderService>
        implements Provider<HootUploaderService> {
    private Binding<Context> applicationContext;
    private Binding<UnseenTracker> tracker;

    public HootUploaderService$$InjectAdapter() {
        // true marks a singleton, so one instance is built per graph and reused.
        super("com.branelia.unseen.services.HootUploaderService", "members/com.branelia.unseen.services.HootUploaderService", true, HootUploaderService.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Key strings must match the names the bound types are registered under.
        applicationContext = (Binding<Context>) linker.requestBinding("android.content.Context", HootUploaderService.class, getClass().getClassLoader());
        tracker = (Binding<UnseenTracker>) linker.requestBinding("com.branelia.unseen.tracking.UnseenTracker", HootUploaderService.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's member dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are constructor arguments, so they go in getBindings; no fields are injected.
        getBindings.add(applicationContext);
        getBindings.add(tracker);
    }

    /**
     * Returns a fully-injected instance of this binding.
     */
    @Override
    public HootUploaderService get() {
        // attach() must have run first, or both bindings are null.
        HootUploaderService result = new HootUploaderService(applicationContext.get(),tracker.get());
        return result;
    }

}
