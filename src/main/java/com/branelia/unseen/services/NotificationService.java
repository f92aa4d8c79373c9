/*
 * Wraps the notification batch endpoints of CoreService by reducing a list of notifications to
 * their keys and sending them as the request body. The CoreService field is filled by injection in
 * the constructor, so it is set before either batch call.
 */
package com.branelia.unseen.services;

import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.models.Notification;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.client.Response;

public class NotificationService {

    @Inject
    public CoreService coreService;

    public NotificationService() {
        InjectionModule.inject(this);
    }

    /**
     * Keys is a non-static inner class, so each instance needs an enclosing NotificationService;
     * its list carries the Jackson property name Keys, e.g. {"Keys":["a","b"]}.
     */
    public class Keys implements Serializable {

        @JsonProperty("Keys")
        private List<String> keys = new ArrayList<>();

        public Keys(List<Notification> notifications) {
            for (Notification notification : notifications) {
                keys.add(notification.getKey());
            }
        }
    }

    public void batchHootOperation(String operation, List<Notification> notifications, Callback<retrofit.client.Response> callback) {
        coreService.batchHootNotificationOperation(operation, new Keys(notifications), callback);
    }

    public void batchChatDelete(List<Notification> notifications, Callback<Response> callback) {
        coreService.batchChatDelete(new Keys(notifications), callback);
    }
}
