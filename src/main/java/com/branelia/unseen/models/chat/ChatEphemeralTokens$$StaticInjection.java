/*
 * Dagger static injection for the logger in ChatEphemeralTokens. attach asks the linker for the
 * UnseenLogger binding, and inject, which must follow attach, stores the provided logger in the
 * static field that the logging methods read.
 */
package com.branelia.unseen.models.chat;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

@SuppressWarnings("unchecked")
public final class ChatEphemeralTokens$$StaticInjection extends StaticInjection {
  private Binding<UnseenLogger> logger;

  @Override public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ChatEphemeralTokens.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    ChatEphemeralTokens.logger = logger.get();
  }

}
