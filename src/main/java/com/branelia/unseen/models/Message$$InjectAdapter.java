/*
 * Supplies Message instances to the Dagger object graph and fills their injected fields. attach
 * resolves the tracker binding and the members-only binding of the Model superclass. injectMembers
 * sets the tracker and then hands the object to the superclass binding so the Model fields are
 * filled as well. get builds a Message with the no-arg constructor before injecting. attach must
 * run before get or injectMembers, because both binding fields start out null.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.tracking.UnseenTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Message$$InjectAdapter extends Binding<Message> implements MembersInjector<Message>, Provider<Message> {
    private Binding<UnseenTracker> tracker;
    private Binding<Model> supertype;

    public Message$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call builds a new
        // Message.
        super("com.branelia.unseen.models.Message", "members/com.branelia.unseen.models.Message", false, Message.class);
    }

    @Override
    public void attach(Linker linker) {
        tracker = (Binding<UnseenTracker>) linker.requestBinding("com.branelia.unseen.tracking.UnseenTracker", Message.class, getClass().getClassLoader());
        supertype = (Binding<Model>) linker.requestBinding("members/com.branelia.unseen.models.Model", Message.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(tracker);
        injectMembersBindings.add(supertype);
    }

    @Override
    public Message get() {
        Message result = new Message();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Message object) {
        object.tracker = tracker.get();
        supertype.injectMembers(object);
    }

}
