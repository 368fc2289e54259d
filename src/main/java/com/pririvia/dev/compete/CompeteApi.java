/*
 * Declares the competition backend's HTTP endpoints as a Retrofit interface. Each method returns
 * an RxJava Observable that emits the parsed rResponse body. Calls follow a token chain:
 * getApiToken sends an X-API-KEY; getAuthToken and registerDevice send only an X-API-TOKEN; every
 * other method sends both X-API-TOKEN and X-AUTH-TOKEN. Every method also takes Content-Type as an
 * argument rather than a fixed header annotation, so each caller supplies it. Paths have no
 * leading slash, so Retrofit resolves them relative to the base URL the Retrofit instance was
 * built with.
 */
package com.pririvia.dev.compete;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime. The Observable return types need an RxJava call
 * adapter factory on the Retrofit instance, or Retrofit cannot create a call adapter for these
 * methods.
 */
public interface CompeteApi {

    @POST("auth/")
    Observable<rResponse<rApiAuth>> getApiToken(@Header("X-API-KEY") String apiKey,
                                               @Header("Content-Type") String header);

    /**
     * This needs no X-AUTH-TOKEN. The rBodyDeviceAuthKey body is serialized by whichever converter
     * factory the Retrofit instance has, and the reply is parsed as rDeviceAuth.
     */
    @POST("auth/device/")
    Observable<rResponse<rDeviceAuth>> getAuthToken(@Header("X-API-TOKEN") String XApiToken,
                                                    @Header("Content-Type") String header,
                                                    @Body rBodyDeviceAuthKey auth_key);

    /**
     * This is a GET even though it is named register. Link_Code is placed into the path,
     * URL-encoded by default, and, like getAuthToken, the request carries no X-AUTH-TOKEN.
     */
    @GET("auth/device-link/code/{Link_Code}/")
    Observable<rResponse<List<rDevice>>> registerDevice(@Header("X-API-TOKEN") String XApiToken,
                                                        @Header("Content-Type") String header,
                                                        @Path("Link_Code") String link_code);

    /**
     * No path, query or body value is sent, so the server can choose the returned classes only
     * from the token headers.
     */
    @GET("live/my-class/")
    Observable<rResponse<List<rClass>>> getMyClassList(@Header("X-API-TOKEN") String XApiToken,
                                                       @Header("X-AUTH-TOKEN") String XAuthToken,
                                                       @Header("Content-Type") String header);

    /**
     * This looks up one participant id but is still typed as a list of rParticipant, so callers
     * read the element from the list.
     */
    @GET("participant/list/id/{Participant_Id}/")
    Observable<rResponse<List<rParticipant>>> getParticipantByID(@Header("X-API-TOKEN") String XApiToken,
                                                                 @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                 @Header("Content-Type") String header,
                                                                 @Path("Participant_Id") String participantID);

    /**
     * Here and in the other methods typed with a raw rResponse, no type argument is given, so the
     * payload is not bound to a specific model class.
     */
    @POST("live/current-participant/")
    Observable<rResponse> postCurrentParticipantSelect(@Header("X-API-TOKEN") String XApiToken,
                                             @Header("X-AUTH-TOKEN") String XAuthToken,
                                             @Header("Content-Type") String header,
                                             @Body rBodyParticipantCurrent participantCurrent);

    /**
     * This uses the same rBodyParticipantCurrent body as the select call and differs only in its
     * path.
     */
    @POST("live/current-participant-close/")
    Observable<rResponse> postCurrentParticipantClose(@Header("X-API-TOKEN") String XApiToken,
                                                       @Header("X-AUTH-TOKEN") String XAuthToken,
                                                       @Header("Content-Type") String header,
                                                       @Body rBodyParticipantCurrent participantCurrent);

    /**
     * Both ids go into the path instead of a body. This route has no trailing slash, unlike most
     * others here. Retrofit rejects a null path value before sending.
     */
    @DELETE("live/current-participant/cid/{Class_Id}/pid/{Participant_Id}")
    Observable<rResponse> deleteUnSelectParticipant(@Header("X-API-TOKEN") String XApiToken,
                                                 @Header("X-AUTH-TOKEN") String XAuthToken,
                                                 @Header("Content-Type") String header,
                                                 @Path("Class_Id") String classID,
                                                 @Path("Participant_Id") String participantID);

    /**
     * This returns a list even though it looks up a single judge id.
     */
    @GET("judge/list/id/{Judge_Id}/")
    Observable<rResponse<List<rJudge>>> getJudgeById(@Header("X-API-TOKEN") String XApiToken,
                                                     @Header("X-AUTH-TOKEN") String XAuthToken,
                                                     @Header("Content-Type") String header,
                                                     @Path("Judge_Id") String judgeID);

    /**
     * This is keyed by class id and returns a list of rClass, the same model that getMyClassList
     * and the class start, pause and close calls return.
     */
    @GET("classes/list/id/{Class_Id}/")
    Observable<rResponse<List<rClass>>> getClassById(@Header("X-API-TOKEN") String XApiToken,
                                                     @Header("X-AUTH-TOKEN") String XAuthToken,
                                                     @Header("Content-Type") String header,
                                                     @Path("Class_Id") String classID);

    /**
     * This shares the current-participant path with the select and delete calls but is keyed by
     * class only, so it returns the selected participants of that class as a list.
     */
    @GET("live/current-participant/cid/{Class_Id}/")
    Observable<rResponse<List<rParticipant>>> getSelectedParticipant(@Header("X-API-TOKEN") String XApiToken,
                                                                     @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                     @Header("Content-Type") String header,
                                                                     @Path("Class_Id") String classID);

    /**
     * This reads the waiting list that postCurrentParticipantWaiting adds to and
     * postCurrentParticipantWaitingRemove deletes from.
     */
    @GET("live/waiting-list/cid/{Class_Id}/")
    Observable<rResponse<List<rParticipant>>> getParticipantWaitingByClass(@Header("X-API-TOKEN") String XApiToken,
                                                                            @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                            @Header("Content-Type") String header,
                                                                            @Path("Class_Id") String classID);

    /**
     * This is keyed by a class group id, not a class id, and returns the scoring categories for
     * that group.
     */
    @GET("live/my-scoring-template/cgid/{class_GroupID}/")
    Observable<rResponse<List<rScoringCategory>>> getScoringTemplate(@Header("X-API-TOKEN") String XApiToken,
                                                 @Header("X-AUTH-TOKEN") String XAuthToken,
                                                 @Header("Content-Type") String header,
                                                 @Path("class_GroupID") String classGroupID);

    /**
     * This returns the participant list of one class.
     */
    @GET("live/get-participant-list/cid/{Class_Id}/")
    Observable<rResponse<List<rParticipant>>> getParticipantByClass(@Header("X-API-TOKEN") String XApiToken,
                                                                     @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                     @Header("Content-Type") String header,
                                                                     @Path("Class_Id") String classID);

    /**
     * This is the same route as getParticipantByClass with a pid segment added, narrowing the
     * result to one participant. It has no trailing slash, unlike the class-only form.
     */
    @GET("live/get-participant-list/cid/{Class_Id}/pid/{Participant_Id}")
    Observable<rResponse<List<rParticipant>>> getParticipantByClassParticipant(@Header("X-API-TOKEN") String XApiToken,
                                                                    @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                    @Header("Content-Type") String header,
                                                                    @Path("Class_Id") String classID,
                                                                    @Path("Participant_Id") String participantID);

    /**
     * This returns the judges the server lists as active for the given class.
     */
    @GET("live/active-judge-by-class-id/cid/{Class_Id}/")
    Observable<rResponse<List<rJudge>>> getJudgesByClassId(@Header("X-API-TOKEN") String XApiToken,
                                                                     @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                     @Header("Content-Type") String header,
                                                                     @Path("Class_Id") String classID);

    /**
     * Adding to the waiting list reuses the rBodyParticipantCurrent body shape used for selecting
     * the current participant.
     */
    @POST("live/waiting-list/")
    Observable<rResponse> postCurrentParticipantWaiting(@Header("X-API-TOKEN") String XApiToken,
                                                       @Header("X-AUTH-TOKEN") String XAuthToken,
                                                       @Header("Content-Type") String header,
                                                       @Body rBodyParticipantCurrent participantCurrent);

    /**
     * Despite the post prefix in its name, this is an HTTP DELETE with class and participant ids
     * in the path. It is the removal counterpart of postCurrentParticipantWaiting.
     */
    @DELETE("live/waiting-list/cid/{Class_Id}/pid/{Participant_Id}")
    Observable<rResponse> postCurrentParticipantWaitingRemove(@Header("X-API-TOKEN") String XApiToken,
                                                        @Header("X-AUTH-TOKEN") String XAuthToken,
                                                        @Header("Content-Type") String header,
                                                        @Path("Class_Id") String classID,
                                                        @Path("Participant_Id") String participantID);

    /**
     * Judge login sends class and judge ids in a body. The matching logout below sends them in the
     * path.
     */
    @POST("live/login-judge/")
    Observable<rResponse> postLoggedJudge(@Header("X-API-TOKEN") String XApiToken,
                                              @Header("X-AUTH-TOKEN") String XAuthToken,
                                              @Header("Content-Type") String header,
                                              @Body rBodyLogJudge judgeIdClassId);

    /**
     * This undoes postLoggedJudge, with the class id before the judge id in the path.
     */
    @DELETE("live/logout-judge/cid/{Class_Id}/jid/{Judge_Id}/")
    Observable<rResponse> deleteLoggedJudge(@Header("X-API-TOKEN") String XApiToken,
                                                @Header("X-AUTH-TOKEN") String XAuthToken,
                                                @Header("Content-Type") String header,
                                                @Path("Class_Id") String classID,
                                                @Path("Judge_Id") String judgeID);

    /**
     * This posts an rBodyScores body. postUnlockFinalScore below works on scores through a
     * separate rBodyScoreUnlock body.
     */
    @POST("live/score/")
    Observable<rResponse> postFinalScoreCreate(@Header("X-API-TOKEN") String XApiToken,
                                              @Header("X-AUTH-TOKEN") String XAuthToken,
                                              @Header("Content-Type") String header,
                                              @Body rBodyScores scores);

    /**
     * This takes its own rBodyScoreUnlock body rather than rBodyScores.
     */
    @POST("live/score-unlock/")
    Observable<rResponse> postUnlockFinalScore(@Header("X-API-TOKEN") String XApiToken,
                                               @Header("X-AUTH-TOKEN") String XAuthToken,
                                               @Header("Content-Type") String header,
                                               @Body rBodyScoreUnlock scoreUnlock);

    /**
     * This sends an rBodyLiveMsg body, and the reply is typed with a raw rResponse.
     */
    @POST("live/message/")
    Observable<rResponse> postLiveMessage(@Header("X-API-TOKEN") String XApiToken,
                                          @Header("X-AUTH-TOKEN") String XAuthToken,
                                          @Header("Content-Type") String header,
                                          @Body rBodyLiveMsg liveMsg);

    /**
     * Score log entries are written here and read back through the two getScoreLog overloads.
     */
    @POST("live/score-log/")
    Observable<rResponse> postScoreLog(@Header("X-API-TOKEN") String XApiToken,
                                       @Header("X-AUTH-TOKEN") String XAuthToken,
                                       @Header("Content-Type") String header,
                                       @Body rBodyScoreLog scoreLog);

    /**
     * Java picks the overload by argument count. For example, getScoreLog(t, a, ct, "7", "3")
     * requests cid/7/pid/3/.
     */
    @GET("live/score-log/cid/{class_id}/pid/{participant_id}/")
    Observable<rResponse<List<rScoreLog>>> getScoreLog(@Header("X-API-TOKEN") String XApiToken,
                                                  @Header("X-AUTH-TOKEN") String XAuthToken,
                                                  @Header("Content-Type") String header,
                                                  @Path("class_id") String classId,
                                                  @Path("participant_id") String participantId);

    /**
     * With six arguments the judge id comes between class and participant. For example,
     * getScoreLog(t, a, ct, "7", "2", "3") requests cid/7/jid/2/pid/3/.
     */
    @GET("live/score-log/cid/{class_id}/jid/{judge_id}/pid/{participant_id}/")
    Observable<rResponse<List<rScoreLog>>> getScoreLog(@Header("X-API-TOKEN") String XApiToken,
                                                       @Header("X-AUTH-TOKEN") String XAuthToken,
                                                       @Header("Content-Type") String header,
                                                       @Path("class_id") String classId,
                                                       @Path("judge_id") String judgeId,
                                                       @Path("participant_id") String participantId);

    @GET("poptions/")
    Observable<rResponse<List<rParticipantOptions>>> getParticipantOptions(@Header("X-API-TOKEN") String XApiToken,
                                                               @Header("X-AUTH-TOKEN") String XAuthToken,
                                                               @Header("Content-Type") String header,
                                                               @Query("pid") String participantID);

    /**
     * This uses the same path as the GET above but sends an rBodyParticipantOptions body, and it
     * is also typed to return a list of rParticipantOptions.
     */
    @POST("poptions/")
    Observable<rResponse<List<rParticipantOptions>>> postParticipantOptions(@Header("X-API-TOKEN") String XApiToken,
                                                                            @Header("X-AUTH-TOKEN") String XAuthToken,
                                                                            @Header("Content-Type") String header,
                                                                            @Body rBodyParticipantOptions options);

    /**
     * Start, pause and close all send an rBodyClassId body and return a list of rClass. They
     * differ only in their path.
     */
    @POST("live/start-class/")
    Observable<rResponse<List<rClass>>> startClass(@Header("X-API-TOKEN") String XApiToken,
                                                   @Header("X-AUTH-TOKEN") String XAuthToken,
                                                   @Header("Content-Type") String header,
                                                   @Body rBodyClassId rBodyClassId);

    @POST("live/pause-class/")
    Observable<rResponse<List<rClass>>> pauseClass(@Header("X-API-TOKEN") String XApiToken,
                                                   @Header("X-AUTH-TOKEN") String XAuthToken,
                                                   @Header("Content-Type") String header,
                                                   @Body rBodyClassId rBodyClassId);

    /**
     * This is the last of the three class state calls. Its body and reply types match startClass
     * and pauseClass.
     */
    @POST("live/close-class/")
    Observable<rResponse<List<rClass>>> closeClass(@Header("X-API-TOKEN") String XApiToken,
                                                   @Header("X-AUTH-TOKEN") String XAuthToken,
                                                   @Header("Content-Type") String header,
                                                   @Body rBodyClassId rBodyClassId);

}
