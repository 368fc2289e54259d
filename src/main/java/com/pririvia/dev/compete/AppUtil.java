package com.pririvia.dev.compete;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *  This is a general util class for utility methods
 */

public class AppUtil {
    /**
     * Every preference read and write goes through this context, so it must stay valid for as long
     * as this helper is used.
     */
    Context mContext;

    /**
     * The context is kept as given and is needed by every method that touches preferences,
     * resources or system services.
     */
    public AppUtil(Context context)
    {
        this.mContext = context;
    }
   // Declare Shared Preference attributes/keys
    public static final String DEVICE_KEY="DeviceRegToken";
    public static final String DEVICE_AUTH_TOKEN_KEY="AuthToken";
    public static final String DEVICE_AUTH_TOKEN_ExpDate_KEY="AuthTokenExpDate";
    public static final String API_TOKEN_KEY="ApiToken";
    public static final String API_TOKEN_ExpDate_KEY="ApiTokenExpDate";
    // device detail
    public static final String DEVICE_ID="DeviceID";
    public static final String DEVICE_INFO="DeviceInfo";
    public static final String DEVICE_ROLE="DeviceRole";
    // related to event data
    public static final String EVENT_NAME = "EventName";
    public static final String EVENT_HOST_ORG_INFO = "EventHostOrgInfo";

    // Base URL key in shared preference
    public static final String BASE_URL_KEY="BaseUrl";


    // A device is registered once its registration token is stored in shared preference
    public boolean isDeviceRegistered()
    {
        boolean returnValue=false;
        String tokenVal=retrieveSharedPrefs(DEVICE_KEY);
        if(tokenVal != null && !tokenVal.isEmpty())
        {
            returnValue =true;
        }
        return returnValue;
    }

    /**
     * The stored expiry is read even when the token is missing, but it is only parsed once a token
     * is present.
     */
    public boolean isApiTokenValid(){
        boolean returnValue=false;
        String tokenVal=retrieveSharedPrefs(API_TOKEN_KEY);
        String ExpDate=retrieveSharedPrefs(API_TOKEN_ExpDate_KEY);
        if(tokenVal != null && !tokenVal.isEmpty()) {
            if (isDateExpired(ExpDate)) {
                returnValue = false;
            }
            else
            {
                returnValue =true;
        }
        }
        return returnValue;
    }

    public boolean isAuthTokenValid(){
        boolean returnValue=false;
        String tokenVal=retrieveSharedPrefs(DEVICE_AUTH_TOKEN_KEY);
        String ExpDate=retrieveSharedPrefs(DEVICE_AUTH_TOKEN_ExpDate_KEY);
        if(tokenVal != null && !tokenVal.isEmpty()) {
            if (isDateExpired(ExpDate)) {
                returnValue = false;
            }
            else
            {
                returnValue =true;
            }


        }
        return returnValue;
    }

    /**
     * All three checks must pass. Evaluation stops at the first one that fails, so a missing
     * registration token skips the expiry parsing in the later checks.
     */
    public boolean isAppReadyforWork(){
        boolean returnValue=false;
        if(isDeviceRegistered() && isApiTokenValid() && isAuthTokenValid()){
            returnValue=true;
        }
        return returnValue;
    }
    // Utility function to save the API token info in shared preference
    public  void saveApiTokenInfo(String token, String expDate)
    {
        storeSharedPrefs(API_TOKEN_KEY, token);
        storeSharedPrefs(API_TOKEN_ExpDate_KEY, expDate);
    }

    public  void saveDeviceRegAuthKey(String RegAuthKey) {
        storeSharedPrefs(DEVICE_KEY, RegAuthKey);
    }

    /**
     * The device object must be non-null, because its id, name and role are read directly. The id
     * and role are stored as separate keys so that later lookups can match on them.
     */
    public  void saveAuthTokenInfo(String token,  String expDate, rDevice mDeviceObject)
    {
        storeSharedPrefs(DEVICE_AUTH_TOKEN_KEY, token);
        storeSharedPrefs(DEVICE_AUTH_TOKEN_ExpDate_KEY, expDate);
        // Example of the stored text: "Device: id:7 | name:Tab | role:J1" for an id of 7, a name
        // of Tab and a role of J1.
        String mDevInfo="Device: "+
                "id:"+mDeviceObject.id+" | "+
                "name:"+mDeviceObject.name+" | "+
                "role:"+mDeviceObject.role;

        storeSharedPrefs(DEVICE_ID, mDeviceObject.id);
        storeSharedPrefs(DEVICE_INFO, mDevInfo);
        storeSharedPrefs(DEVICE_ROLE, mDeviceObject.role);

    }

    /**
     * Each call opens its own editor and commits it synchronously, so the value is on disk before
     * the method returns.
     */
    public void storeSharedPrefs(String keyName, String keyValue) {


        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(keyName, keyValue);
        editor.commit();
    }

    /**
     * Returns null when the key has never been stored. Callers check for null before using the
     * value.
     */
    public String retrieveSharedPrefs(String KeyName)
    {

        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String keyValue = sharedPref.getString(KeyName , null);
        return keyValue;
    }

    // deletes all the sharedPref values
    public void resetSharedPrefs(){
        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // This wipes every key in the app's preference file, including the registration and auth
        // tokens, so isAppReadyforWork is false afterwards.
        sharedPref.edit().clear().commit(); // Clear all Shared Preference key values and commit!
    }

    // DEBUGGING USE ONLY
    public void getAllSharedPrefsForDebugging()
    {
        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The returned map is discarded. Calling this changes nothing.
        sharedPref.getAll();
    }
    // method to check if the device has connectivity to Internet

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // method to return selected device object from the list of RDEVICE
    public rDevice findMyDevice(List<rDevice> mDeviceList)
    {

        // Returns the first element with no filtering at all. An empty list gives null, and a null
        // list throws.
        for (rDevice mDevice : mDeviceList) {
            return mDevice;
        }
        return null;
    }

    // method to return selected Organization from the list of ROrg
    public rOrg findMyOrg(List<rOrg> mOrgList){
        // Same rule as findMyDevice: the first element is returned, or null on an empty list.
        for (rOrg mOrg : mOrgList) {
            return mOrg;
        }
        return null;
    }

    // method to return selected Event from the list of REvent
    public rEvent findMyEvent(List<rEvent> mEventList){
        // Same rule as findMyDevice: the first element is returned, or null on an empty list.
        for (rEvent mEvent : mEventList) {
            return mEvent;
        }
        return null;
    }

    // method to return active Class from the list of CLasses

    public rClass findStartedClass(List<rClass> classList)
    {
        for (rClass mClass:classList)
        {
            // Compares the exact text "Started" with no trimming, unlike the adapter, which trims.
            // A class with a null status throws here.
            if (mClass.classStatus.equals("Started"))
                return mClass;
        }
        return null;
    }

    // method to list all the subscoring group associated with the class.
    // data is returned as HashMap where key is the scoregroup id and value is group name
    public Map<String, String> getClassSubScoreGroupNames(List<rSubScoreGroup> mClassScoreGrpList)
    {
        // When two groups share an id, the later one in the list replaces the earlier.
        Map<String,String> mMap = new HashMap<>();
        for (rSubScoreGroup mSubScoreGroup : mClassScoreGrpList)
        {
            mMap.put(mSubScoreGroup.id,mSubScoreGroup.name);
        }
        return mMap;
    }


    // Utility function to return the particular judge that was slected for the active device
    public rJudge findSelectedJudgeForMyDevice(List<rJudge> mJudgeList)
    {
        // Relies on DEVICE_ID having been stored by saveAuthTokenInfo. If it is absent,
        // curDeviceID is null and no judge matches.
        String curDeviceID=retrieveSharedPrefs(AppUtil.DEVICE_ID);
        for(rJudge mJudge:mJudgeList)
        {
            // Judges with no linked device are skipped rather than allowed to throw.
            if(mJudge.LinkeddeviceId!=null) {
                if (mJudge.LinkeddeviceId.equals(curDeviceID)) {
                    return mJudge;
                }
            }
        }
        return null;
    }

    // Utility function to return judge from the list based on the judge id
    public rJudge findJudgeFromListById(List<rJudge> mJudgeList, String jId)
    {
        for(rJudge mJudge:mJudgeList)
        {
            // Judges without an id are skipped. A null jId never matches.
            if(mJudge.id!=null) {
                if (mJudge.id.equals(jId)) {
                    return mJudge;
                }
            }
        }
        return null;
    }


    // Utility function to return the first particular Judge from the list
    // its important to note that this method will return null on zero judge list
    public rJudge findJudgeFromList(List<rJudge> mJudgeList)
    {
        for (rJudge mJudge : mJudgeList)
        {
            return mJudge;
        }
        return null;
    }

    //  Utility function to return the list of Judge id from the non-empty judge list
    public String [] getJudgeIdList(List<rJudge> mJudgeList)
    {
        // The array length is fixed from the list size, so the ids come out in iteration order
        // with one slot per judge. A null list throws.
        String [] judgesId = new String[mJudgeList.size()];
        Integer i=0;
        for(rJudge mJudge:mJudgeList)
        {
            judgesId[i]=mJudge.id;
            i++;
        }
        return judgesId;
    }

    //  Utility function to return the list of Judge Info  from the non-empty judge list
    // rturn judge id, judge name, and linked device id
    public String [] getJudgeInfoList(List<rJudge> mJudgeList)
    {
        String [] judgesInfo = new String[mJudgeList.size()];
        Integer i=0;
        for(rJudge mJudge:mJudgeList)
        {
            // Missing fields appear as the text "null" in the output string.
            judgesInfo[i]="ID: "+mJudge.id+" | Name: "+mJudge.fname +" "+mJudge.lname+" | Device ID: "+mJudge.LinkeddeviceId;
            i++;
        }
        return judgesInfo;
    }

    // Utility function to check if the all the judges associated with the class are logged in

    public boolean hasAllJudgesForClassLogedIn(List<rJudge> mJudgeList, rClass mClass)
    {

        // Throws NumberFormatException when the class judge count is null or not a whole number.
        Integer classJudgeCount=Integer.parseInt(mClass.classJudgeCount);

        // Having more judges than the class needs also counts as all logged in.
        return  (mJudgeList.size()>=classJudgeCount);

    }

    // Utility methods for Participant
    // Util function to return the participant object from the participant list
    // Currently we are hardcoding to return the first item in the list
    // also it is important to note that this util function has no filter condition
    public rParticipant findSelectedParticipant(List<rParticipant> mParticipantList)
    {
        // Always the first participant. An empty list gives null.
        for (rParticipant mParticipant : mParticipantList) {
            return mParticipant;
        }
        return null;
    }

    // Returns the age of the participant at the event date, or "Invalid" if a date cannot be parsed
    public String getParticipantAge(String pDOB,String eDate)
    {
        String rtnValue="Invalid";
        try {
            // Both dates must be in yyyy-MM-dd form. A parse failure or a null argument falls
            // through to "Invalid".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date pDataOfBirth = sdf.parse(pDOB);

            SimpleDateFormat sdfEventDate = new SimpleDateFormat("yyyy-MM-dd");
            Date eventDate = sdfEventDate.parse(eDate);
            Integer dateDiff=getDiffYears(pDataOfBirth,eventDate);
            rtnValue=dateDiff.toString();
        } catch (Exception ex) {
            // Ignore
        }
        return rtnValue;
    }


    // Utility function to filter template categories based on device type
    // Each device when logs in it has a role, this role is used to filter the list of collection of score category list


    public List<rScoringCategory> getFilteredScoreCatResult(List<rScoringCategory> resultSet, String deviceRole)
    {
        // This filters the caller's list in place and returns that same list. An unmodifiable list
        // would throw on remove.
        for (Iterator<rScoringCategory> iterator = resultSet.iterator(); iterator.hasNext();) {
            rScoringCategory scrCat = iterator.next();
            // Both sides are trimmed, so a role of "J1 " matches a device type of "J1". A null
            // deviceType or role throws.
            if (!scrCat.deviceType.trim().equals(deviceRole.trim())) {
                // Remove the current element from the iterator and the list.
                iterator.remove();
            }
        }
        return resultSet;
    }


    //  Utility function to return the map of Score Template Category ids and name for the non-empty Score Category list
    public Map<String, String> getScoreTemplateCategoryNames(List<rScoringCategory> mScoreCategoryList) {
        Map<String, String> mMap = new HashMap<>();
        for (rScoringCategory mScoreCat : mScoreCategoryList) {
            // When two categories share a scoreId, the last one wins. The same holds for the three
            // maps below.
            mMap.put(mScoreCat.scoreId, mScoreCat.scoreName);
        }
        return mMap;
    }


    //  Utility function to return the map of Score Template Category ids and Min values for the non-empty Score Category list
    public Map<String, String> getScoreTemplateCategoryMinScoreScale(List<rScoringCategory> mScoreCategoryList) {
        Map<String, String> mMap = new HashMap<>();
        for (rScoringCategory mScoreCat : mScoreCategoryList) {
            mMap.put(mScoreCat.scoreId, mScoreCat.minScore);
        }
        return mMap;
    }

    //  Utility function to return the map of Score Template Category ids and Max values for the non-empty Score Category list
    public Map<String, String> getScoreTemplateCategoryMaxScoreScale(List<rScoringCategory> mScoreCategoryList) {
        Map<String, String> mMap = new HashMap<>();
        for (rScoringCategory mScoreCat : mScoreCategoryList) {
            mMap.put(mScoreCat.scoreId, mScoreCat.maxScore);
        }
        return mMap;
    }


    //  Utility function to return the map of Score Template Category ids and Device Type for the non-empty Score Category list
    public Map<String, String> getScoreTemplateCategoryDeviceType(List<rScoringCategory> mScoreCategoryList) {
        Map<String, String> mMap = new HashMap<>();
        for (rScoringCategory mScoreCat : mScoreCategoryList) {
            mMap.put(mScoreCat.scoreId, mScoreCat.deviceType);
        }
        return mMap;
    }



    //Generic utility functions

    // utility function to return the first key (in sorted order) from the HashMap for the Value, or "0" if none
    public String getKeyForValueFromHashMap(Map<String, String> mSubScoreGroupMap, String mSubScoreGroupName)
    {
        // Keys are sorted first so that, when several keys share the value, the smallest key in
        // string order is returned. For example, "10" comes before "9".
        SortedSet<String> keys = new TreeSet<>(mSubScoreGroupMap.keySet());
        for (String key : keys) {
            // Only the stored value is trimmed, not the name being searched for. A null value in
            // the map throws.
            if (mSubScoreGroupMap.get(key).trim().equals(mSubScoreGroupName))
                {
                return key;
            }
        }
        return "0";
    }






    // Generic Utility method to compare the date string (milliseconds) with the current time
    public boolean isDateExpired(String strDate){

    boolean isExpired = false;
    // The argument must be epoch milliseconds as decimal text. Null or non-numeric input throws
    // NumberFormatException.
    long dateInMillisecond= Long.parseLong(strDate);
        long time = System.currentTimeMillis();
        // Returns true once the current time has passed the stored moment.
        if (time > dateInMillisecond) {
            isExpired=true;
        }
    return isExpired;
}



    // Utility Function
    // to compute the age of the member based on date of birth
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        // The raw year difference is reduced by one when the second date's month and day fall
        // before the first date's. For example, 2000-06-15 to 2010-06-14 gives 9.
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Uses the default time zone. The locale fixes only the calendar system.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }


    public boolean isNullOrEmpty(Collection<?> c)
    {
        // Treats null the same as empty, so callers need only one check.
        if (c == null || c.isEmpty())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
