// Stand-in for Firebase instance id (not served): the device's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
