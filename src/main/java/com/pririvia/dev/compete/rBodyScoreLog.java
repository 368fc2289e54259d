/*
 * Holds pid, cid, jid, cssid and a single scores string, all final and set in constructor order.
 */
package com.pririvia.dev.compete;

public class rBodyScoreLog {

    final String pid;
    final String cid;
    final String jid;
    final String cssid;
    final String scores;

    rBodyScoreLog(String pId, String cId, String jId, String cssId, String scoresList) {

        pid = pId;
        cid = cId;
        jid = jId;
        cssid = cssId;
        scores = scoresList;
    }

}
