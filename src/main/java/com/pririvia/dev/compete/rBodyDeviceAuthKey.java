/*
 * Holds one string in final field authkey, set at construction.
 */
package com.pririvia.dev.compete;

public class rBodyDeviceAuthKey {

    final String authkey;

    rBodyDeviceAuthKey(String deviceAuthKey) {

        authkey = deviceAuthKey;
    }

}
