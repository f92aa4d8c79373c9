/*
 * A contract for a holder that renders a hoot at a list position at a given size.
 */
package com.branelia.unseen.viewholders.feed;

import android.graphics.Point;

import com.branelia.unseen.models.Hoot;

public interface IHootViewHolder {
    void setValues(Hoot hoot, Point size, int position);
}
