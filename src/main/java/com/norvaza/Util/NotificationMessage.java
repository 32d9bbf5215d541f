/*
 * Holds one notification as a plain value. Gson's SerializedName annotations map the JSON keys
 * NotificationID, NotificationType, NotificationMessage and Time onto the four fields. There are
 * no setters, so values are read back only through the getters, and the time stays an unparsed
 * string.
 */
package com.norvaza.Util;

import com.google.gson.annotations.SerializedName;

public class NotificationMessage {

    @SerializedName("NotificationID")
    int notificationID = 0;

    @SerializedName("NotificationType")
    String notificationType = "";

    @SerializedName("NotificationMessage")
    String notificationMessage = "";

    @SerializedName("Time")
    String time = "";

    public NotificationMessage(int notificationID, String notificationType,
            String notificationMessage, String time) {
        this.notificationID = notificationID;
        this.notificationType = notificationType;
        this.notificationMessage = notificationMessage;
        this.time = time;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationMsg() {
        return notificationMessage;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public String getNotificationTime() {
        return time;
    }

}
