/*
 * Three states a special feed can be in, carrying no extra data.
 */
package com.branelia.unseen.enums;

public enum SpecialFeedState {
    SOON,
    LIVE,
    CLOSED
}
