package com.pririvia.dev.compete;

/**
 * Holds flags for the screens of the scoring workflow. No code shown here reads or writes them.
 */
public class AppStateTracker {

    // state flags for the different screens of the scoring workflow
    private boolean New;

    private boolean ParticipantActive;
    private boolean ScoreSheetActive;
    private boolean ClassActive;
    private boolean FinalScoreSubmitted;
    private boolean JudgeActive;
    private boolean J1active;


    /**
     * Declared with no constants, so no value of this type can exist yet.
     */
    private enum J1state {
    }

}
