/*
 * Callback contract for showing and hiding a busy indicator.
 */
package com.branelia.unseen.interfaces;

public interface ActivityIndicatorListener {
    void showActivityIndicator();

    void hideActivityIndicator();
}
