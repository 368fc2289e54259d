/*
 * Holds a token and its expiration as strings, which Gson maps from the JSON keys "token" and
 * "expiration".
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rApiAuth {

    @SerializedName("token")
    @Expose
    String token;

    @SerializedName("expiration")
    @Expose
    String expiration;

    public rApiAuth(String token, String expiration) {
        this.token=token;
        this.expiration=expiration;
    }

}
