/*
 * Dagger binding that provides ChatEphemeralTokens by calling its no-argument constructor. The
 * false flag marks the binding as not a singleton, so each get() returns a new instance.
 */
package com.branelia.unseen.models.chat;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@link ChatEphemeralTokens}.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public final class ChatEphemeralTokens$$InjectAdapter extends Binding<ChatEphemeralTokens> implements Provider<ChatEphemeralTokens> {
  public ChatEphemeralTokens$$InjectAdapter() {
    super("com.branelia.unseen.models.chat.ChatEphemeralTokens", "members/com.branelia.unseen.models.chat.ChatEphemeralTokens", false, ChatEphemeralTokens.class);
  }

  @Override public com.branelia.unseen.models.chat.ChatEphemeralTokens get() {
    // The map of this instance stays null until createEphemeralTokenPair sets one.
    ChatEphemeralTokens result = new ChatEphemeralTokens();
    return result;
  }

}
