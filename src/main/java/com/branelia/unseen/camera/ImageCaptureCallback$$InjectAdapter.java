/*
 * Dagger binding that fills the logger field of an ImageCaptureCallback. attach looks up the
 * UnseenLogger binding by its key, getDependencies reports it as a member-injection dependency,
 * and injectMembers copies its value into the field.
 */
package com.branelia.unseen.camera;

import com.branelia.unseen.services.log.UnseenLogger;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImageCaptureCallback$$InjectAdapter extends Binding<ImageCaptureCallback> implements MembersInjector<ImageCaptureCallback> {
  private Binding<UnseenLogger> logger;

  public ImageCaptureCallback$$InjectAdapter() {
    super(null, "members/com.branelia.unseen.camera.ImageCaptureCallback", false, ImageCaptureCallback.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<UnseenLogger>) linker.requestBinding("com.branelia.unseen.services.log.UnseenLogger", ImageCaptureCallback.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logger);
  }

  @Override
  public void injectMembers(ImageCaptureCallback object) {
    // Needs attach to have run first; otherwise logger is still null here.
    object.logger = logger.get();
  }

}
