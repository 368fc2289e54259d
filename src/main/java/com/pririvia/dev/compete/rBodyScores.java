/*
 * Carries five id strings (pid, cid, cssid, jid, did) and twenty-five score strings sc1 to sc25,
 * all final and set only by the positional constructor. All 30 parameters are strings, so the
 * compiler cannot catch arguments passed out of order, and callers must match s1 to s25 to sc1 to
 * sc25 exactly.
 */
package com.pririvia.dev.compete;

public class rBodyScores {

    final String pid;
    final String cid;
    final String cssid;
    final String jid;
    final String did;
    /**
     * There is only one constructor, so fewer than 25 scores still need a value passed for each
     * remaining slot.
     */
    final String sc1;
    final String sc2;
    final String sc3;
    final String sc4;
    final String sc5;
    final String sc6;
    final String sc7;
    final String sc8;
    final String sc9;
    final String sc10;
    final String sc11;
    final String sc12;
    final String sc13;
    final String sc14;
    final String sc15;
    final String sc16;
    final String sc17;
    final String sc18;
    final String sc19;
    final String sc20;
    final String sc21;
    final String sc22;
    final String sc23;
    final String sc24;
    final String sc25;

    rBodyScores(String pID, String cID, String cssID, String jID, String dID, String s1, String s2, String s3, String s4,
                String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12, String s13,
                String s14, String s15, String s16, String s17, String s18, String s19, String s20, String s21, String s22,
                String s23, String s24, String s25 ) {

        pid = pID;
        cid = cID;
        cssid = cssID;
        jid = jID;
        did = dID;
        sc1 = s1;
        sc2 = s2;
        sc3 = s3;
        sc4 = s4;
        sc5 = s5;
        sc6 = s6;
        sc7 = s7;
        sc8 = s8;
        sc9 = s9;
        sc10 = s10;
        sc11 = s11;
        sc12 = s12;
        sc13 = s13;
        sc14 = s14;
        sc15 = s15;
        sc16 = s16;
        sc17 = s17;
        sc18 = s18;
        sc19 = s19;
        sc20 = s20;
        sc21 = s21;
        sc22 = s22;
        sc23 = s23;
        sc24 = s24;
        sc25 = s25;
    }

}
