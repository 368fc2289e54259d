/*
 * Holds one id string in final field cid, set once at construction.
 */
package com.pririvia.dev.compete;

public class rBodyClassId {

    final String cid;

    rBodyClassId(String cId) {

        this.cid = cId;
    }

}
