/*
 * Kinds a Message can carry, read from its Kind property.
 */
package com.branelia.unseen.models;

public enum MessageKind {
    NORMAL,
    SCREEN_SHOT_TAKEN
}
