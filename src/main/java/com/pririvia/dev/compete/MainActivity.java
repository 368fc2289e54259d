/*
 * Runs a competition-scoring client across six panes: registering the device with a link code,
 * getting API and device auth tokens, listing classes, listing the participants of an opened
 * class, and the score sheet, score-log and options views. Every server request goes through
 * api(), which builds a Retrofit interface for the stored base URL, and call(), which subscribes
 * and hands the answer to a lambda that sets fields and shows the next pane. Navigation state
 * lives in fields set by earlier steps: mClass by openClass, mJudge by a judge's tap on a class
 * card, and mParticipant by the current-participant or score-sheet calls. The buttons that read
 * these fields rely on that order. The device role stored at authentication decides each branch
 * between the controller and the judge paths.
 */
package com.pririvia.dev.compete;

import android.app.Activity;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one activity: its screens are panes of activity_main, shown one at a time. The
 * adapters call back into the handlers below.
 */
public class MainActivity extends Activity {

    // read by ParticipantAdapter when it is built
    public static String deviceRole;
    /**
     * Set to "ALL", "WAIT" or "LOOKUP" by the mode buttons and reset to "ALL" whenever a class is
     * opened. In "LOOKUP" the search text is sent to the server as a participant id, so local
     * filtering is skipped.
     */
    public static String pSearchViewModeSelected = "ALL";

    /**
     * Passed as the content-type argument of every API call.
     */
    private static final String CONTENT_TYPE = "application/json";
    /**
     * Fixed id given to the periodic background job.
     */
    private static final int BACKGROUND_JOB_ID = 1;

    /**
     * Shared for reading and writing score-sheet JSON and for reading error bodies.
     */
    private final Gson gson = new Gson();
    /**
     * Reads and writes the shared preferences that hold the base URL, both tokens, the device key
     * and the device role.
     */
    private AppUtil aUtil;
    /**
     * Cached interface, rebuilt by api() when the stored base URL no longer equals mApiBaseUrl.
     */
    private CompeteApi mApi;
    private String mApiBaseUrl;

    /**
     * Set by getAuthToken and handed to every new ParticipantAdapter.
     */
    private rEvent mEvent;
    /**
     * Judges returned with the auth token; a judge device picks its own judge from this list.
     */
    private List<rJudge> mJudgeList = new ArrayList<>();
    /**
     * Both adapters are replaced on every list load, and they stay null until the first answer
     * arrives, which is why the text watchers check for null.
     */
    private ClassAdapter classAdapter;
    private ParticipantAdapter participantAdapter;
    /**
     * Set by openClass. The pause, close, participant and score handlers read its classId, so they
     * need a class to have been opened first.
     */
    private rClass mClass;
    /**
     * Built from the class's sub-score groups; selectParticipantHandler finds the key whose value
     * is the tapped group name.
     */
    private Map<String, String> classScoreSubGroupMap = new HashMap<>();
    /**
     * Set only on the judge path in startClassRequestHandler; the controller path never assigns
     * it.
     */
    private rJudge mJudge;
    // controller: the class's current participant; judge: the participant on the score sheet
    private rParticipant mParticipant;
    /**
     * Sub-score group key sent with score logs, final scores and unlocks. It stays "0" until a
     * participant is selected.
     */
    private String mCssId = "0";
    /**
     * Template categories filtered by device role; their order fixes the slot order in
     * submitFinalScore.
     */
    private List<rScoringCategory> mScoreCategories;
    /**
     * Score id to score, sent whole as JSON on every change.
     */
    private Map<String, String> mScoreSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_main);
        // Created before the handlers, because api(), apiToken() and authToken() all read
        // preferences through it.
        aUtil = new AppUtil(this);
        ((RecyclerView) findViewById(R.id.recyclerViewClasses)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(R.id.recyclerViewParticipants)).setLayoutManager(new LinearLayoutManager(this));

        onClick(R.id.buttonRegister, v -> registerDevice());
        onClick(R.id.buttonResetDevice, v -> {
            aUtil.resetSharedPrefs();
            showRegistration();
        });
        // Each change filters the current adapter. A later list load reapplies the text, since a
        // new adapter starts unfiltered.
        onTextChanged(R.id.editTextClassFilter, s -> {
            if (classAdapter != null) classAdapter.getFilter().filter(s);
        });
        // Typing in LOOKUP mode filters nothing; the text is read by loadParticipants when a mode
        // button is tapped.
        onTextChanged(R.id.editTextParticipantSearch, s -> {
            if (participantAdapter != null && !pSearchViewModeSelected.equals("LOOKUP")) participantAdapter.getFilter().filter(s);
        });
        onClick(R.id.buttonModeAll, v -> changeSearchViewMode("ALL"));
        onClick(R.id.buttonModeWait, v -> changeSearchViewMode("WAIT"));
        onClick(R.id.buttonModeLookup, v -> changeSearchViewMode("LOOKUP"));
        // Pause and close answer with the refreshed class list, so the device goes straight back
        // to the classes pane.
        onClick(R.id.buttonPauseClass, v -> call(api().pauseClass(apiToken(), authToken(), CONTENT_TYPE,
                new rBodyClassId(mClass.classId)), classes -> showClassList(classes.getResponse())));
        onClick(R.id.buttonCloseClass, v -> call(api().closeClass(apiToken(), authToken(), CONTENT_TYPE,
                new rBodyClassId(mClass.classId)), classes -> showClassList(classes.getResponse())));
        // Guarded by hasCurrentParticipant, which toasts and skips the call when no participant is
        // current.
        onClick(R.id.buttonCloseParticipant, v -> {
            if (hasCurrentParticipant()) call(api().postCurrentParticipantClose(apiToken(), authToken(), CONTENT_TYPE,
                    new rBodyParticipantCurrent(mParticipant.id, mClass.classId)), r -> loadParticipants());
        });
        onClick(R.id.buttonUnselectParticipant, v -> {
            if (hasCurrentParticipant()) call(api().deleteUnSelectParticipant(apiToken(), authToken(), CONTENT_TYPE,
                    mClass.classId, mParticipant.id), r -> loadParticipants());
        });
        onClick(R.id.buttonScores, v -> {
            if (hasCurrentParticipant()) showScoreLogs();
        });
        onClick(R.id.buttonOptions, v -> {
            if (hasCurrentParticipant()) call(api().getParticipantOptions(apiToken(), authToken(), CONTENT_TYPE,
                    mParticipant.id), options -> showParticipantOptions(options.getResponse()));
        });
        onClick(R.id.buttonSendMessage, v -> sendLiveMessage());
        onClick(R.id.buttonParticipantsBack, v -> leaveClass());
        onClick(R.id.buttonSubmitScore, v -> submitFinalScore());
        // Sends the participant, class, sub-score group and judge of the open score sheet.
        onClick(R.id.buttonUnlockScore, v -> call(api().postUnlockFinalScore(apiToken(), authToken(), CONTENT_TYPE,
                new rBodyScoreUnlock(mParticipant.id, mClass.classId, mCssId, mJudge.id)), r -> toast("Final score unlocked")));
        // Each back button calls loadParticipants, which also shows the participants pane.
        onClick(R.id.buttonScoreBack, v -> loadParticipants());
        onClick(R.id.buttonScoreViewBack, v -> loadParticipants());
        onClick(R.id.buttonOptionsBack, v -> loadParticipants());

        // Runs on every creation, registered or not.
        scheduleBackgroundJob();
        // A registered device sees the classes pane at once; the list fills only after the token
        // chain in authenticate reaches loadClassList.
        if (aUtil.isDeviceRegistered()) {
            showPane(R.id.paneClasses);
            authenticate();
        } else {
            showRegistration();
        }
    }

    // ---------------------------------------------------------------- registration and start

    private void showRegistration() {
        ((EditText) findViewById(R.id.editTextServerUrl)).setText(getString(R.string.default_server_url));
        showPane(R.id.paneRegister);
    }

    /**
     * Chain of requests: get an API token with the app key, register the link code, save the
     * returned device's auth key, then authenticate.
     */
    private void registerDevice() {
        String linkCode = text(R.id.editTextLinkCode);
        if (linkCode.isEmpty()) {
            toast("Please enter the link code");
            return;
        }
        if (!aUtil.isNetworkAvailable()) {
            toast("No network connection");
            return;
        }
        // Stored before the first api() call, so the Retrofit interface is built for the URL just
        // typed.
        aUtil.storeSharedPrefs(AppUtil.BASE_URL_KEY, text(R.id.editTextServerUrl));
        call(api().getApiToken(getString(R.string.api_key), CONTENT_TYPE), apiAuth -> {
            aUtil.saveApiTokenInfo(apiAuth.getResponse().token, apiAuth.getResponse().expiration);
            // apiToken() reads preferences, so this call must run after saveApiTokenInfo above.
            call(api().registerDevice(apiToken(), CONTENT_TYPE, linkCode), devices -> {
                aUtil.saveDeviceRegAuthKey(aUtil.findMyDevice(devices.getResponse()).authkey);
                authenticate();
            });
        });
    }

    // a new API token only when the stored one is no longer valid, then a new auth token
    private void authenticate() {
        if (aUtil.isApiTokenValid()) {
            getAuthToken();
        } else {
            call(api().getApiToken(getString(R.string.api_key), CONTENT_TYPE), apiAuth -> {
                aUtil.saveApiTokenInfo(apiAuth.getResponse().token, apiAuth.getResponse().expiration);
                getAuthToken();
            });
        }
    }

    private void getAuthToken() {
        // Exchanges the stored device key for a device auth token, together with the device,
        // event, organisation and judge list.
        call(api().getAuthToken(apiToken(), CONTENT_TYPE, new rBodyDeviceAuthKey(aUtil.retrieveSharedPrefs(AppUtil.DEVICE_KEY))), auth -> {
            rDeviceAuth mAuth = auth.getResponse();
            aUtil.saveAuthTokenInfo(mAuth.token, mAuth.expiration, aUtil.findMyDevice(mAuth.getDevice()));
            mEvent = aUtil.findMyEvent(mAuth.getEvent());
            rOrg mOrg = aUtil.findMyOrg(mAuth.getOrg());
            // The event and organisation lines are kept in preferences for the class-list header.
            aUtil.storeSharedPrefs(AppUtil.EVENT_NAME, mEvent.name);
            aUtil.storeSharedPrefs(AppUtil.EVENT_HOST_ORG_INFO, mOrg.name + ", " + mOrg.city + ", " + mOrg.state);
            mJudgeList = mAuth.getJudgeList();
            // The static role is refreshed here, before any class is opened, because isController
            // and ParticipantAdapter read it.
            deviceRole = aUtil.retrieveSharedPrefs(AppUtil.DEVICE_ROLE);
            // Classes load only when the app is ready. AppUtilTest shows that this needs the
            // registration key and both tokens unexpired; otherwise the classes pane stays empty.
            if (aUtil.isAppReadyforWork()) loadClassList();
        });
    }

    /**
     * Period of 15 * 60 * 1000 = 900000 ms, that is every fifteen minutes.
     */
    private void scheduleBackgroundJob() {
        JobSchedulerService jobService = new JobSchedulerService();
        jobService.setUICallback(this);
        jobService.scheduleJob(new JobInfo.Builder(BACKGROUND_JOB_ID, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    // ---------------------------------------------------------------- classes

    private void loadClassList() {
        call(api().getMyClassList(apiToken(), authToken(), CONTENT_TYPE), classes -> showClassList(classes.getResponse()));
    }

    /**
     * Called for the first load and for the lists returned by pause, close and start, so the
     * header and filter are refreshed each time.
     */
    private void showClassList(List<rClass> classes) {
        classAdapter = new ClassAdapter(classes, this);
        ((RecyclerView) findViewById(R.id.recyclerViewClasses)).setAdapter(classAdapter);
        ((TextView) findViewById(R.id.textViewClassHeader)).setText(aUtil.retrieveSharedPrefs(AppUtil.EVENT_NAME) + "\n"
                + aUtil.retrieveSharedPrefs(AppUtil.EVENT_HOST_ORG_INFO) + "\n"
                + aUtil.retrieveSharedPrefs(AppUtil.DEVICE_INFO));
        String filter = text(R.id.editTextClassFilter);
        // Reapplies the typed filter to the new adapter.
        if (!filter.isEmpty()) classAdapter.getFilter().filter(filter);
        showPane(R.id.paneClasses);
    }

    // a class card was tapped
    public void startClassRequestHandler(String cId, String cStatus) {
        // The status is trimmed and must equal "Started" exactly. A controller opening a paused
        // class therefore starts it again before opening it.
        if (isController()) {
            if (cStatus.trim().equals("Started")) {
                openClass(cId);
            } else {
                // The start answer is the refreshed class list; it is shown before openClass
                // replaces the pane.
                call(api().startClass(apiToken(), authToken(), CONTENT_TYPE, new rBodyClassId(cId)), classes -> {
                    showClassList(classes.getResponse());
                    openClass(cId);
                });
            }
        } else if (!cStatus.trim().equals("Started")) {
            toast("Class " + cId + " has not been started");
        } else {
            // A device whose judge lookup returns null is refused with a toast and stays on the
            // classes pane.
            mJudge = aUtil.findSelectedJudgeForMyDevice(mJudgeList);
            if (mJudge == null) {
                toast("No judge is linked to this device");
                return;
            }
            // The judge is logged into the class on the server before the class opens.
            call(api().postLoggedJudge(apiToken(), authToken(), CONTENT_TYPE, new rBodyLogJudge(cId, mJudge.id)), r -> openClass(cId));
        }
    }

    private void openClass(String cId) {
        // The class is fetched again by id and the started entry is taken from the answer; mClass
        // and the sub-group map are replaced before the participants load.
        call(api().getClassById(apiToken(), authToken(), CONTENT_TYPE, cId), classes -> {
            mClass = aUtil.findStartedClass(classes.getResponse());
            classScoreSubGroupMap = aUtil.getClassSubScoreGroupNames(mClass.getSubScoreGroupList());
            pSearchViewModeSelected = "ALL";
            // Pause, close and the participant buttons are shown only to the controller.
            findViewById(R.id.controllerControls).setVisibility(isController() ? View.VISIBLE : View.GONE);
            String classInfo = "Class " + mClass.classId + ": " + mClass.className;
            if (isController()) {
                ((TextView) findViewById(R.id.textViewClassInfo)).setText(classInfo);
                loadParticipants();
            } else {
                // For a judge, the header waits for the judge's name, so loadParticipants runs
                // inside this nested call.
                call(api().getJudgeById(apiToken(), authToken(), CONTENT_TYPE, mJudge.id), judges -> {
                    rJudge judge = aUtil.findJudgeFromList(judges.getResponse());
                    ((TextView) findViewById(R.id.textViewClassInfo)).setText(classInfo + "\nJudge: " + judge.fname + " " + judge.lname);
                    loadParticipants();
                });
            }
        });
    }

    /**
     * A judge is logged out of the class before the list reloads; the controller just reloads.
     */
    private void leaveClass() {
        if (isController()) {
            loadClassList();
        } else {
            call(api().deleteLoggedJudge(apiToken(), authToken(), CONTENT_TYPE, mClass.classId, mJudge.id), r -> loadClassList());
        }
    }

    // ---------------------------------------------------------------- participants

    private void changeSearchViewMode(String mode) {
        // The new mode is stored before loadParticipants reads it to pick the request.
        pSearchViewModeSelected = mode;
        loadParticipants();
    }

    // judges see the current participant, the controller the list of the selected mode
    private void loadParticipants() {
        // Picks one of four requests: a judge always gets only the selected participant, and the
        // controller gets the list for the current mode.
        String cId = mClass.classId;
        Observable<rResponse<List<rParticipant>>> participants;
        if (!isController()) {
            participants = api().getSelectedParticipant(apiToken(), authToken(), CONTENT_TYPE, cId);
        } else if (pSearchViewModeSelected.equals("WAIT")) {
            participants = api().getParticipantWaitingByClass(apiToken(), authToken(), CONTENT_TYPE, cId);
        } else if (pSearchViewModeSelected.equals("LOOKUP")) {
            // LOOKUP sends the trimmed search text as the participant id.
            participants = api().getParticipantByClassParticipant(apiToken(), authToken(), CONTENT_TYPE, cId, text(R.id.editTextParticipantSearch));
        } else {
            participants = api().getParticipantByClass(apiToken(), authToken(), CONTENT_TYPE, cId);
        }
        call(participants, list -> showParticipants(list.getResponse()));
        // The controller also refreshes the current participant and the logged-in judges, as
        // separate calls that may answer in any order.
        if (isController()) showCurrentParticipant();
        // The pane is shown before the answers arrive; the lists fill in as each call answers.
        showPane(R.id.paneParticipants);
    }

    private void showParticipants(List<rParticipant> participants) {
        participantAdapter = new ParticipantAdapter(participants, this, mEvent, classScoreSubGroupMap);
        ((RecyclerView) findViewById(R.id.recyclerViewParticipants)).setAdapter(participantAdapter);
        String filter = text(R.id.editTextParticipantSearch);
        // In LOOKUP the server already filtered by the text, so it is not applied again.
        if (!filter.isEmpty() && !pSearchViewModeSelected.equals("LOOKUP")) participantAdapter.getFilter().filter(filter);
    }

    private void showCurrentParticipant() {
        call(api().getSelectedParticipant(apiToken(), authToken(), CONTENT_TYPE, mClass.classId), participants -> {
            // Null when no participant is selected; hasCurrentParticipant relies on this.
            mParticipant = aUtil.findSelectedParticipant(participants.getResponse());
            ((TextView) findViewById(R.id.textViewCurrentParticipant)).setText(mParticipant == null ? "Current participant: none"
                    : "Current participant: " + mParticipant.id + " " + mParticipant.fname + " " + mParticipant.lname);
        });
        call(api().getJudgesByClassId(apiToken(), authToken(), CONTENT_TYPE, mClass.classId), judges ->
                ((TextView) findViewById(R.id.textViewJudges)).setText("Judges logged in:\n"
                        + TextUtils.join("\n", aUtil.getJudgeInfoList(judges.getResponse()))));
    }

    /**
     * Toasts and returns false when there is no current participant.
     */
    private boolean hasCurrentParticipant() {
        if (mParticipant == null) toast("There is no current participant");
        return mParticipant != null;
    }

    /**
     * Posts the participant to the class waiting list, then reloads the list of the current mode.
     */
    public void addParticipantWaitingHandler(String pId, String status, String groupName) {
        call(api().postCurrentParticipantWaiting(apiToken(), authToken(), CONTENT_TYPE,
                new rBodyParticipantCurrent(pId, mClass.classId)), r -> loadParticipants());
    }

    public void removeParticipantWaitingHandler(String pId, String status, String groupName) {
        call(api().postCurrentParticipantWaitingRemove(apiToken(), authToken(), CONTENT_TYPE,
                mClass.classId, pId), r -> loadParticipants());
    }

    /**
     * Refreshes only the list, not the pane, header or current participant.
     */
    public void participantReSearchForLookupView(String cId, String pId) {
        call(api().getParticipantByClassParticipant(apiToken(), authToken(), CONTENT_TYPE, cId, pId),
                participants -> showParticipants(participants.getResponse()));
    }

    // START: the controller makes the participant current, a judge opens the score sheet
    public void selectParticipantHandler(String pId, String status, String groupName) {
        // Looked up on both paths. For example, with {"3": "Solo"} and group "Solo", mCssId
        // becomes "3".
        mCssId = aUtil.getKeyForValueFromHashMap(classScoreSubGroupMap, groupName);
        if (!isController()) {
            openScoreSheet(pId);
            return;
        }
        call(api().getJudgesByClassId(apiToken(), authToken(), CONTENT_TYPE, mClass.classId), judges -> {
            // Refused with a toast while any judge assigned to the class is not logged in.
            if (!aUtil.hasAllJudgesForClassLogedIn(judges.getResponse(), mClass)) {
                toast("Not all judges of this class are logged in");
                return;
            }
            call(api().postCurrentParticipantSelect(apiToken(), authToken(), CONTENT_TYPE,
                    new rBodyParticipantCurrent(pId, mClass.classId)), r -> loadParticipants());
        });
    }

    public void confirmParticipantOptionHandler(String poId) {
        // Confirms the option with the value "1" for the current participant. The answer redraws
        // the options pane.
        call(api().postParticipantOptions(apiToken(), authToken(), CONTENT_TYPE, new rBodyParticipantOptions(poId, mParticipant.id, "1")),
                options -> showParticipantOptions(options.getResponse()));
    }

    private void showParticipantOptions(List<rParticipantOptions> participantOptions) {
        // Only the first entry is shown, so the answer must hold at least one.
        rParticipantOptions options = participantOptions.get(0);
        ((TextView) findViewById(R.id.textViewOptionsParticipant)).setText("Options of " + options.id + " " + options.fname + " " + options.lname);
        ((ListView) findViewById(R.id.listViewOptions)).setAdapter(new ParticipantOptionsAdapter(options.getOptionsList(), this));
        showPane(R.id.paneOptions);
    }

    /**
     * An empty or blank message is refused before any request is made.
     */
    private void sendLiveMessage() {
        String message = text(R.id.editTextLiveMessage);
        if (message.isEmpty()) {
            toast("Please enter a message");
            return;
        }
        // The field is cleared only after the server accepts the message.
        call(api().postLiveMessage(apiToken(), authToken(), CONTENT_TYPE, new rBodyLiveMsg(message, deviceRole)), r -> {
            ((EditText) findViewById(R.id.editTextLiveMessage)).setText("");
            toast("Message sent");
        });
    }

    // ---------------------------------------------------------------- scores

    private void openScoreSheet(String pId) {
        // Three nested requests, each needing the one before: participant, then the scoring
        // template of the class group, then this judge's saved log for the participant.
        call(api().getParticipantByID(apiToken(), authToken(), CONTENT_TYPE, pId), participants -> {
            mParticipant = aUtil.findSelectedParticipant(participants.getResponse());
            ((TextView) findViewById(R.id.textViewScoreParticipant)).setText("Participant " + mParticipant.id + ": "
                    + mParticipant.fname + " " + mParticipant.lname);
            call(api().getScoringTemplate(apiToken(), authToken(), CONTENT_TYPE, mClass.classGroupId), template -> {
                // Only the categories matching the device role are shown.
                mScoreCategories = aUtil.getFilteredScoreCatResult(template.getResponse(), deviceRole);
                call(api().getScoreLog(apiToken(), authToken(), CONTENT_TYPE, mClass.classId, mJudge.id, pId), logs -> {
                    // With no saved log the sheet starts empty. With several, each replaces the
                    // last, so the final log in the answer wins.
                    mScoreSheet = new HashMap<>();
                    for (rScoreLog log : logs.getResponse()) {
                        mScoreSheet = gson.fromJson(log.scores, new TypeToken<Map<String, String>>() { }.getType());
                    }
                    ((ListView) findViewById(R.id.listViewScores)).setAdapter(new ScoreAdapter(mScoreCategories, this,
                            mScoreSheet, Integer.parseInt(mClass.scoreSplitFactor)));
                    showPane(R.id.paneScore);
                });
            });
        });
    }

    // a score was picked on the sheet: the whole sheet is logged
    public void scoreSheetUpdateHandler(String scoreId, String score) {
        // Each pick stores one score and then posts the whole sheet; the answer is ignored, and
        // failures still toast through call.
        mScoreSheet.put(scoreId, score);
        call(api().postScoreLog(apiToken(), authToken(), CONTENT_TYPE, new rBodyScoreLog(mParticipant.id, mClass.classId,
                mJudge.id, mCssId, gson.toJson(mScoreSheet))), r -> { });
    }

    /**
     * Category i of the template fills slot i. With three categories, s[0] to s[2] hold their
     * scores and s[3] to s[24] are sent as null, so the template may hold at most 25 categories.
     */
    private void submitFinalScore() {
        String[] s = new String[25];
        for (int i = 0; i < mScoreCategories.size(); i++) {
            // A category with no score on the sheet is sent as null.
            s[i] = mScoreSheet.get(mScoreCategories.get(i).scoreId);
        }
        call(api().postFinalScoreCreate(apiToken(), authToken(), CONTENT_TYPE, new rBodyScores(mParticipant.id, mClass.classId,
                mCssId, mJudge.id, aUtil.retrieveSharedPrefs(AppUtil.DEVICE_ID), s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7],
                s[8], s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19], s[20], s[21], s[22], s[23],
                s[24])), r -> toast("Final score submitted"));
    }

    private void showScoreLogs() {
        // The class and participant overload returns every judge's log, one line each with its
        // submitted flag.
        call(api().getScoreLog(apiToken(), authToken(), CONTENT_TYPE, mClass.classId, mParticipant.id), logs -> {
            StringBuilder lines = new StringBuilder("Scores of participant " + mParticipant.id + "\n");
            for (rScoreLog log : logs.getResponse()) {
                lines.append("Judge ").append(log.jid).append(": ").append(log.scores)
                        .append(" | submitted: ").append(log.scoreSubmitted).append("\n");
            }
            ((TextView) findViewById(R.id.textViewScoreLogs)).setText(lines);
            showPane(R.id.paneScoreView);
        });
    }

    // ---------------------------------------------------------------- helpers

    private boolean isController() {
        // Trimmed and compared exactly; deviceRole must already be set by getAuthToken.
        return deviceRole.trim().equals("Controller");
    }

    /**
     * The URL is read from preferences on every call. Re-registering with another server URL
     * therefore rebuilds the interface, and Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    private CompeteApi api() {
        String baseUrl = aUtil.retrieveSharedPrefs(AppUtil.BASE_URL_KEY);
        if (mApi == null || !baseUrl.equals(mApiBaseUrl)) {
            mApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(CompeteApi.class);
            mApiBaseUrl = baseUrl;
        }
        return mApi;
    }

    private String apiToken() {
        return aUtil.retrieveSharedPrefs(AppUtil.API_TOKEN_KEY);
    }

    private String authToken() {
        return aUtil.retrieveSharedPrefs(AppUtil.DEVICE_AUTH_TOKEN_KEY);
    }

    // every call runs on the io scheduler and answers on the main thread; a failure shows as a Toast
    private <T> void call(Observable<T> request, Consumer<T> onAnswer) {
        // Calls are not chained to one another, so two started together may answer in either
        // order.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, this::showError);
    }

    // the server's own message when it refused the call
    private void showError(Throwable error) {
        // Falls back to the throwable's own message when the body cannot be read.
        String message = error.getMessage();
        if (error instanceof HttpException) {
            try {
                // The error body is parsed as an rResponse and its message field is used; a body
                // that is not JSON throws and is caught below.
                message = gson.fromJson(((HttpException) error).response().errorBody().string(), rResponse.class).message;
            } catch (Exception notJson) {
                // keep the HTTP status message
            }
        }
        toast(message);
    }

    /**
     * Exactly one of the six panes is visible after each call.
     */
    private void showPane(int paneId) {
        for (int id : new int[]{R.id.paneRegister, R.id.paneClasses, R.id.paneParticipants, R.id.paneScore,
                R.id.paneScoreView, R.id.paneOptions}) {
            findViewById(id).setVisibility(id == paneId ? View.VISIBLE : View.GONE);
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private String text(int editTextId) {
        // Input is trimmed, so text made only of spaces counts as empty.
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }

    private void onClick(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * Uses the JDK Consumer, because the imported Consumer is the RxJava one that call() takes.
     */
    private void onTextChanged(int editTextId, java.util.function.Consumer<CharSequence> onChange) {
        ((EditText) findViewById(editTextId)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged forwards the text, once per edit.
                onChange.accept(s);
            }
        });
    }
}
