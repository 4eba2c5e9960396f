// Stand-in for Firebase Messaging (push): a received message, with or without a notification part.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String messageId;
    private final Notification notification;

    public RemoteMessage(String messageId, String title, String body) {
        this.messageId = messageId;
        this.notification = new Notification(title, body);
    }

    // A data-only message: no notification part.
    public RemoteMessage(String messageId) {
        this.messageId = messageId;
        this.notification = null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    // A plain notification message carries no message type.
    public String getMessageType() {
        return null;
    }

    public Notification getNotification() {
        return notification;
    }
}
