/*
 * Wraps one account status string. The constants name the status values this class knows, but the
 * constructor and setter accept any string, including null, without checking it against them.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class AccountStatus {
    /**
     * Compare a stored status to these constants with equals, not ==, because a value that came
     * from elsewhere is usually a different String instance with the same text.
     */
    public static final String  ACTIVE                              = "Active";
    public static final String  INACTIVE                            = "Inactive";
    public static final String  SUSPENDED                           = "Suspended";
    public static final String  TERMINATED                          = "Terminated";
    public static final String  PENDING_TERMS_AND_CONDITIONS        = "PendingTermsAndConditions";
    public static final String  PAUSED                              = "Paused";
    public static final String  MASTER_ACCOUNT_BLOCK                = "MasterAccountBlock";


    private String mAccountStatus;

    public AccountStatus(String status){
        this.mAccountStatus = status;
    }

    public String getAccountStatus() {
        return mAccountStatus;
    }

    public void setAccountStatus(String status) {
        this.mAccountStatus = status;
    }
}
