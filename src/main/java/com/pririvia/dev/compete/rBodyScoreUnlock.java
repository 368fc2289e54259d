/*
 * Holds pid, cid, cssid and jid as final strings, taken in that constructor order.
 */
package com.pririvia.dev.compete;

public class rBodyScoreUnlock {

    final String pid;
    final String cid;
    final String cssid;
    final String jid;

    rBodyScoreUnlock(String pId, String cId, String cssId, String jId) {

        pid = pId;
        cid = cId;
        cssid = cssId;
        jid = jId;
    }

}
