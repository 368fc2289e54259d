package com.pririvia.dev.compete;

import android.os.AsyncTask;

// This class will help to use some background service in App
public class JobExecutor extends AsyncTask<Void, Void, String> {
    public MainActivity mMainActivity;
    @Override
    protected String doInBackground(Void... voids) {
        //---------------------------------------------
        // this is where we could do our background stuff
        return "Background task finishes...";
    }

    @Override
    protected void onPostExecute( String s ) {
        super.onPostExecute( s );
        // this runs on UI thread
    }

}
