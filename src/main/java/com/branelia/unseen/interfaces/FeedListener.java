/*
 * Callback contract for clicks on a hoot or on a link shown in a feed.
 */
package com.branelia.unseen.interfaces;

import com.branelia.unseen.models.FeedLink;
import com.branelia.unseen.models.Hoot;

public interface FeedListener {
    void feedHootClicked(Hoot hoot);

    void feedLinkClicked(FeedLink feedLink);
}
