// Stand-in for com.google.firebase.iid.FirebaseInstanceId (its token needs Google's servers).
// There is no token service here, so getToken returns null, as the real one does before a token
// exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
