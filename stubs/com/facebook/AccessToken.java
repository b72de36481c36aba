// Stand-in for the Facebook SDK (not served): the sign-in token handed to the server.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
