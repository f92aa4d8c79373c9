package com.branelia.unseen.events;

/**
 * This is used for indicating updates to the logged in UnseenAccount
 *
 */
public class AccountUpdatedEvent {
}
