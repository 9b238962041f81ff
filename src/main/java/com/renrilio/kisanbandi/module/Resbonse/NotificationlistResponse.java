/*
 * Holds a notification list reply that Gson maps, pairing a status string with a list of
 * title-and-content entries.
 */
package com.renrilio.kisanbandi.module.Resbonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationlistResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notification_details")
    @Expose
    private List<NotificationDetail> notificationDetails = null;

    public String getStatus() {
        return status;
    }

    public List<NotificationDetail> getNotificationDetails() {
        return notificationDetails;
    }

    public class NotificationDetail {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("content")
        @Expose
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
