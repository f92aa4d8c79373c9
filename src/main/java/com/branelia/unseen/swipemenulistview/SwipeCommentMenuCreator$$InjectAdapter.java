package com.branelia.unseen.swipemenulistview;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a class that can be both {@link MembersInjector injected} and
 * {@link Provider provided}.
 */
public final class SwipeCommentMenuCreator$$InjectAdapter extends Binding<SwipeCommentMenuCreator>
    implements MembersInjector<SwipeCommentMenuCreator>, Provider<SwipeCommentMenuCreator> {
  /**
   * Filled by attach; get and injectMembers need it linked first.
   */
  private Binding<Context> context;

  public SwipeCommentMenuCreator$$InjectAdapter() {
    // Provide key, members-injection key, and false for not a singleton, so every get builds a new
    // creator.
    super("com.branelia.unseen.swipemenulistview.SwipeCommentMenuCreator", "members/com.branelia.unseen.swipemenulistview.SwipeCommentMenuCreator", false, SwipeCommentMenuCreator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", SwipeCommentMenuCreator.class, getClass().getClassLoader());
  }

  /**
   * Returns the set of all injectable and provided dependencies. This method
   * is only invoked on bindings that are linked to the graph.
   *
   * @param getBindings return injectable dependencies into this set.
   * @param injectMembersBindings return members-injected dependencies into this set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is listed only as a members dependency because the no-argument constructor takes
    // nothing.
    injectMembersBindings.add(context);
  }

  /**
   * Returns a fully injected instance of this binding.
   */
  @Override
  public SwipeCommentMenuCreator get() {
    SwipeCommentMenuCreator result = new SwipeCommentMenuCreator();
    // The field is set after construction, so the constructor cannot use context.
    injectMembers(result);
    return result;
  }

  /**
   * Sets injectable fields.
   *
   * @param object An object of this type, whose fields to be injected.
   */
  @Override
  public void injectMembers(SwipeCommentMenuCreator object) {
    object.context = context.get();
  }

}
