package com.milarix.deerlog.events;

import android.os.AsyncTask;
import android.util.Log;

import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.ParseCallback;

import java.io.OutputStreamWriter;
import java.net.URL;

 /**
  * First stage of a submission. In the background it opens a connection to MapManager.serviceUrl
  * plus urlPath and writes dataString as the body. On the UI thread it then starts
  * ResponseParseTask and resets the submission's fields so the object can be reused. Errors while
  * posting are only logged, and the parse stage still runs.
  */
 final class SubmitTask extends AsyncTask
  {
	 final EventSubmission submission;
	 public ParseCallback callback = null;
    
	  SubmitTask(EventSubmission submission)
	  {
	  this.submission = submission;
	  }

    /**
     * Perform the post in the background
     */
    @Override
    protected final Object doInBackground(Object... params)
    {
      return postData();
    }
    
    /**
     * Post data to the web service
     * @return  An empty string
     */
    private String postData()
    {
      try
      {
        URL url = new URL(MapManager.serviceUrl + this.submission.urlPath);
        
        this.submission.connection = url.openConnection();
        this.submission.connection.setDoOutput(true);
        // setDoOutput(true) is what makes the connection send a POST; METHOD here is just a
        // request header.
        this.submission.connection.setRequestProperty("METHOD", "POST");
        OutputStreamWriter writer = new OutputStreamWriter(this.submission.connection.getOutputStream());
        Log.e("JOHN SAMPLE", "Data: " + this.submission.dataString.toString());
        writer.write(this.submission.dataString);
        // Flushing pushes the body out; ResponseParseTask later reads the reply from this same
        // connection.
        writer.flush();
        
        return "";
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return "";
      }
    }
    
    /**
     * Clear submission properties and run response parsing
     */
    @Override
    protected final void onPostExecute(Object result)
    {
      // The parse task reads connection, responseText, handler and requestId, which the resets
      // below leave untouched, so it can start before them.
      new ResponseParseTask(this.submission).execute(new String[0]);
      
      this.submission.urlPath = "";
      this.submission.setAction("");
      this.submission.setUserId(-1);
      this.submission.setLocationId(-1);
      this.submission.setLatitude(null);
      this.submission.setLongitude(null);
      this.submission.setAdditionalInfo("");
      this.submission.setCurrentLogId(-1);
      this.submission.setDate("");
      this.submission.setType("");
      this.submission.setPointsLeft("");
      this.submission.setPointsRight("");
      this.submission.setAge("");
      this.submission.setName("");
      this.submission.setNumDeer("");
      this.submission.setActivity("");
      this.submission.setKilled("");
      this.submission.setWeapon("");
      this.submission.setHuntMethod("");
      // saveWeather resets to false, not empty, so the next submit sends save_weather=false unless
      // a caller sets it.
      this.submission.setSaveWeather("false");
      this.submission.setGroup("");
      this.submission.setOutfitter("");
      
      this.submission.clearExtraParams();
    }
    
    
  }
