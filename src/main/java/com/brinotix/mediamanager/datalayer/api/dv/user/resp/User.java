/*
 * Holds the DV user profile as separate fields, each set through its own setter; of all the fields
 * only the email can be read back, through getEmail, so the others are kept but never handed out
 * by this class.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.List;

/**
 * The DV user profile as the user document gives it.
 */
public class User {

    private String mUserUid;
    private String mAccountName;
    private AccountStatus mAccountStatus;
    /**
     * Stays 0 when setRepositoryCount is never called, as int fields default to zero.
     */
    private int mRepositoryCount;
    private Usage mUsage;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhone;
    private List<NotificationTypes> mNotificationMethod;
    private List<Link> mLinks;

    public void setUserUid(String userUid) {
        mUserUid = userUid;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        mAccountStatus = accountStatus;
    }

    public void setRepositoryCount(int repositoryCount) {
        mRepositoryCount = repositoryCount;
    }

    public void setUsage(Usage usage) {
        mUsage = usage;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes the caller makes to it show up here;
     * setLinks does the same.
     */
    public void setNotificationMethod(List<NotificationTypes> notificationMethod) {
        mNotificationMethod = notificationMethod;
    }

    public void setLinks(List<Link> links) {
        mLinks = links;
    }
}
