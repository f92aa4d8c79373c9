/*
 * Dagger binding that fills VideoExporter's static logger field. attach asks the linker for the
 * UnseenLogger binding by its key. inject, which needs attach to have run first, assigns that
 * binding's instance to the static field.
 */
package com.branelia.unseen.services.flick;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * A binding for statics from com.branelia.unseen.services.flick.VideoExporter.
 */
public final class VideoExporter$$StaticInjection extends StaticInjection {
  /**
   * Null until attach resolves it.
   */
  private Binding<UnseenLogger> logger;

  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding(
        "com.branelia.unseen.services.log.UnseenLogger", VideoExporter.class,
        VideoExporter$$StaticInjection.class.getClassLoader());
  }

  @Override
  public void inject() {
    VideoExporter.logger = logger.get();
  }
}
