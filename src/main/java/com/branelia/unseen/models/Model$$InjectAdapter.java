/*
 * Dagger binding for Model. attach resolves the CoreService and UnseenLogger bindings, and
 * injectMembers copies their instances into the model's transient fields. get constructs a Model
 * and then injects it. Message's binding delegates to this one through its members-only superclass
 * binding, so every Message also receives these two fields.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.services.CoreService;
import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Model$$InjectAdapter extends Binding<Model> implements MembersInjector<Model>, Provider<Model> {
    private Binding<CoreService> coreService;
    private Binding<UnseenLogger> logger;

    public Model$$InjectAdapter() {
        // The false flag makes this a non-singleton binding, so get returns a new Model on each
        // call.
        super("com.branelia.unseen.models.Model", "members/com.branelia.unseen.models.Model", false, Model.class);
    }

    @Override
    public void attach(Linker linker) {
        coreService = (Binding<CoreService>) linker.requestBinding("com.branelia.unseen.services.CoreService", Model.class, getClass().getClassLoader());
        logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", Model.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(coreService);
        injectMembersBindings.add(logger);
    }

    @Override
    public Model get() {
        Model result = new Model();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Model object) {
        object.coreService = coreService.get();
        object.logger = logger.get();
    }

}
