/*
 * Wraps one notification type string. SMS and EMAIL are the values named here, but the constructor
 * and setter store any string unchecked.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class NotificationTypes {
    public static final String SMS              = "sms";
    public static final String EMAIL            = "email";


    private String mNotificationTypes;

    public NotificationTypes(String notificationType){
        this.mNotificationTypes = notificationType;
    }

    public String getNotificationTypes() {
        return mNotificationTypes;
    }

    public void setNotificationTypes(String type) {
        this.mNotificationTypes = type;
    }

}
