/*
 * Pairs a message text with its message_type, both fixed at construction.
 */
package com.pririvia.dev.compete;

public class rBodyLiveMsg {

    final String message;
    final String message_type;

    rBodyLiveMsg(String mMessage, String mType) {

        message = mMessage;
        message_type = mType;
    }

}
