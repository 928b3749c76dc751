package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID, which is not served here: the result of getInstanceId().
 */
public interface InstanceIdResult {

    String getToken();
}
