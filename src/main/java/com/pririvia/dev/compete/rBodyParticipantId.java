/*
 * Holds a single final pid string, set by the package-private constructor.
 */
package com.pririvia.dev.compete;

public class rBodyParticipantId {

    final String pid;

    rBodyParticipantId(String pId) {

        pid = pId;
    }

}
