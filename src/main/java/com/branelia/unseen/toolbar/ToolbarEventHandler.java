/*
 * Receives the hoot after a vote reply has updated it, before the toolbar redraws.
 */
package com.branelia.unseen.toolbar;

import com.branelia.unseen.models.Hoot;

public interface ToolbarEventHandler {
  public void onHootUpdate(Hoot updatedHoot);
}
