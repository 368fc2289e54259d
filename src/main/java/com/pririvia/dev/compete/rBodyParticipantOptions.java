/*
 * Holds poid, pid and status as final strings; the constructor takes them in that order.
 */
package com.pririvia.dev.compete;

public class rBodyParticipantOptions {

    final String poid;
    final String pid;
    final String status;

    rBodyParticipantOptions(String poId, String pId, String status) {

        poid = poId;
        pid = pId;
        this.status = status;
    }

}
