/*
 * Wraps a server reply: code, message and status strings plus a payload of type T, which
 * getResponse returns.
 */
package com.pririvia.dev.compete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class rResponse<T> {

    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("data")
    T data;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("status")
    String status;


    public T getResponse(){
        return data;
    }
}
