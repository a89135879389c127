package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

/**
 * Answer to the content challenges of an upload. ContentManager.challengeResponse returns it; the
 * implementation gives no answer yet, so it carries no members.
 */
public class ContentChallengeResponses {
}
