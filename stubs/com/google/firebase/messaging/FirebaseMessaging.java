// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the messaging service and the project configuration
// its SDK starts from cannot be had here. It only records the topics subscribed to.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<String>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    public synchronized Set<String> getTopics() {
        return new HashSet<String>(topics);
    }
}
