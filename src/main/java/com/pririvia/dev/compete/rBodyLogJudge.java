/*
 * Holds cid and jid as final strings set by the package-private constructor.
 */
package com.pririvia.dev.compete;

public class rBodyLogJudge {

    final String cid;
    final String jid;

    rBodyLogJudge(String cId, String jId) {

        cid = cId;
        jid = jId;
    }

}
