/*
 * Holds pid and cid as final strings set once at construction.
 */
package com.pririvia.dev.compete;

public class rBodyParticipantCurrent {

    final String pid;
    final String cid;

    rBodyParticipantCurrent(String pId, String cId) {

        pid = pId;
        cid = cId;
    }

}
