/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging).
 * Firebase is not served by any registry reachable here, so this keeps only what
 * SplashScreenActivity calls: getInstance() and subscribeToTopic(String), which records the topic.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed so far (for tests). */
    public Set<String> getTopics() {
        return topics;
    }
}
