/*
 * Collects the fields of one request to the web service and sends them as a form-encoded body.
 * Callers set only the fields they need, then call submit with a path relative to
 * MapManager.serviceUrl. submit builds dataString and posts a SubmissionRunner to the main looper,
 * which starts SubmitTask to send the body; that task then starts ResponseParseTask to read the
 * reply into handler. The object carries connection, responseText and urlPath between those tasks,
 * so a second submit before the first completes would overwrite values the pending tasks read.
 */
package com.milarix.deerlog.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milarix.deerlog.MapManager;

import java.net.URLConnection;
import java.net.URLEncoder;

import org.xml.sax.helpers.DefaultHandler;

public final class EventSubmission
{

    private int currentLogId = -1;
    private Double longitude = null;
    /**
     * Each String field defaults to empty, and submit sends its parameter only when the value is
     * non-empty.
     */
    private String action = "";
    private String date = "";
    private String type = "";
    private String pointsLeft = "";
    private String pointsRight = "";
    private String age = "";
    private String name = "";
    private String numDeer = "";
    private String activity = "";
    private String killed = "";
    private String weapon = "";
    private String huntMethod = "";
    private String saveWeather = "";
    private String group = "";
    private String outfitter = "";
	/**
	 * Handed back to the ParseCallback along with the handler, so the caller can tell which
	 * request a parse result belongs to.
	 */
	int requestId;
	/**
	 * Named in the error toast shown by ResponseParseTask, as in "There was an error loading your
	 * logs."
	 */
	String message = "";
    /**
     * Opened and written by SubmitTask, then read for the reply by ResponseParseTask.
     */
    URLConnection connection;
    private String additionalInfo = "";
    /**
     * Form body built by submit, e.g. action=GET&user_id=5&addlInfo=true once the trailing & is
     * trimmed.
     */
    String dataString;
    /**
     * SAX content handler that receives the parsed reply and is then passed to the ParseCallback.
     */
    DefaultHandler handler;
    /**
     * When non-null, ResponseParseTask casts this to ParseCallback and uses it for toasts, so it
     * must implement ParseCallback.
     */
    Context context;
    /**
     * A negative userId (default -1) is left out of the body, as is a negative locationId; null
     * latitude or longitude are left out too.
     */
    private int userId = -1;
    private Double latitude = null;
    private int locationId = -1;
    /**
     * Appended verbatim, without encoding or a leading &, after every other parameter.
     */
    private String extraParams = "";
    /**
     * Filled by ResponseParseTask with the raw reply text before parsing.
     */
    String responseText = "";
    /**
     * Path under MapManager.serviceUrl that SubmitTask posts to; reset to empty after the post.
     */
    String urlPath = "";

    public EventSubmission(Context context, DefaultHandler handler, int requestId, String message)
    {
      this.handler = handler;
      this.requestId = requestId;
      this.context = context;
      this.message = message;
    }
    
    public final void clearExtraParams()
    {
      this.extraParams = "";
    }
    
    public final void setUserId(int paramInt)
    {
      this.userId = paramInt;
    }
    
    public final void setLatitude(Double paramDouble)
    {
      this.latitude = paramDouble;
    }
    
    public final void setAction(String paramString)
    {
      this.action = paramString;
    }
    
    public final void setLocationId(int paramInt)
    {
      this.locationId = paramInt;
    }
    
    public final void setLongitude(Double paramDouble)
    {
      this.longitude = paramDouble;
    }
    
    public final void setAdditionalInfo(String paramString)
    {
      this.additionalInfo = paramString;
    }
    
    public final void setCurrentLogId(int paramInt)
    {
      this.currentLogId = paramInt;
    }
    
    public final void setDate(String paramString)
    {
      this.date = paramString;
    }
    
    public final void setType(String paramString)
    {
      this.type = paramString;
    }
    
    public final void setPointsLeft(String paramString)
    {
      this.pointsLeft = paramString;
    }
    
    public final void setPointsRight(String paramString)
    {
      this.pointsRight = paramString;
    }
    
    public final void setAge(String paramString)
    {
      this.age = paramString;
    }
    
    public final void setName(String paramString)
    {
      this.name = paramString;
    }
    
    public final void setNumDeer(String paramString)
    {
      this.numDeer = paramString;
    }
    
    public final void setActivity(String paramString)
    {
      this.activity = paramString;
    }
    
    public final void setKilled(String paramString)
    {
      this.killed = paramString;
    }
    
    public final void setWeapon(String paramString)
    {
      this.weapon = paramString;
    }
    
    public final void setHuntMethod(String paramString)
    {
      this.huntMethod = paramString;
    }
    
    public final void setSaveWeather(String paramString)
    {
      this.saveWeather = paramString;
    }
    
    public final void setGroup(String paramString)
    {
      this.group = paramString;
    }
    
    public final void setOutfitter(String paramString)
    {
      this.outfitter = paramString;
    }
  
    /**
     * Each present field adds name=value& with the value URL-encoded, in the fixed order of the
     * lines below; the one-argument URLEncoder.encode uses the platform default charset.
     */
    public final void submit(String pathname)
    {
      this.dataString = "";
      this.dataString = this.dataString + (this.action.equals("") ? "" : new StringBuilder("action=").append(URLEncoder.encode(this.action)).append("&").toString());
      this.dataString = this.dataString + (this.userId < 0 ? "" : new StringBuilder("user_id=").append(URLEncoder.encode(String.valueOf(this.userId))).append("&").toString());
      this.dataString = this.dataString + (this.locationId < 0 ? "" : new StringBuilder("location_id=").append(URLEncoder.encode(String.valueOf(this.locationId))).append("&").toString());
      this.dataString = this.dataString + (this.latitude == null ? "" : new StringBuilder("deerLog_lat=").append(URLEncoder.encode(String.valueOf(this.latitude))).append("&").toString());
      this.dataString = this.dataString + (this.longitude == null ? "" : new StringBuilder("deerLog_lng=").append(URLEncoder.encode(String.valueOf(this.longitude))).append("&").toString());
      this.dataString = this.dataString + (this.additionalInfo.equals("") ? "" : new StringBuilder("addlInfo=").append(URLEncoder.encode(String.valueOf(this.additionalInfo))).append("&").toString());
      this.dataString = this.dataString + (this.date.equals("") ? "" : new StringBuilder("deerLog_date=").append(URLEncoder.encode(this.date)).append("&").toString());
      this.dataString = this.dataString + (this.type.equals("") ? "" : new StringBuilder("deerLog_type=").append(URLEncoder.encode(this.type)).append("&").toString());
      this.dataString = this.dataString + (this.pointsLeft.equals("") ? "" : new StringBuilder("deerLog_pointsL=").append(URLEncoder.encode(this.pointsLeft)).append("&").toString());
      this.dataString = this.dataString + (this.pointsRight.equals("") ? "" : new StringBuilder("deerLog_pointsR=").append(URLEncoder.encode(this.pointsRight)).append("&").toString());
      this.dataString = this.dataString + (this.age.equals("") ? "" : new StringBuilder("deerLog_age=").append(URLEncoder.encode(this.age)).append("&").toString());
      this.dataString = this.dataString + (this.name.equals("") ? "" : new StringBuilder("deerLog_name=").append(URLEncoder.encode(this.name)).append("&").toString());
      this.dataString = this.dataString + (this.numDeer.equals("") ? "" : new StringBuilder("deerLog_numDeer=").append(URLEncoder.encode(this.numDeer)).append("&").toString());
      this.dataString = this.dataString + (this.activity.equals("") ? "" : new StringBuilder("deerLog_activity=").append(URLEncoder.encode(this.activity)).append("&").toString());
      this.dataString = this.dataString + (this.killed.equals("") ? "" : new StringBuilder("deerLog_killed=").append(URLEncoder.encode(this.killed)).append("&").toString());
      this.dataString = this.dataString + (this.weapon.equals("") ? "" : new StringBuilder("deerLog_weapon=").append(URLEncoder.encode(this.weapon)).append("&").toString());
      this.dataString = this.dataString + (this.huntMethod.equals("") ? "" : new StringBuilder("deerLog_huntMethod=").append(URLEncoder.encode(this.huntMethod)).append("&").toString());
      this.dataString = this.dataString + (this.saveWeather.equals("") ? "" : new StringBuilder("save_weather=").append(URLEncoder.encode(this.saveWeather)).append("&").toString());
      this.dataString = this.dataString + (this.group.equals("") ? "" : new StringBuilder("group=").append(URLEncoder.encode(this.group)).append("&").toString());
      this.dataString = this.dataString + (this.outfitter.equals("") ? "" : new StringBuilder("outfitter=").append(URLEncoder.encode(this.outfitter)).append("&").toString());
      // Because extraParams is not encoded, it must already be in name=value form joined by &.
      this.dataString = this.dataString + (this.extraParams.equals("") ? "" : this.extraParams);
      // Drops the single trailing & left by the last parameter; with no parameters the body stays
      // empty.
      if ((this.dataString.length() > 0) && (this.dataString.substring(-1 + this.dataString.length()).equals("&"))) {
        this.dataString = this.dataString.substring(0, -1 + this.dataString.length());
      }
      Log.i("DATA STRING", this.dataString);
      Log.i("URL STRING", MapManager.serviceUrl + pathname);
      this.urlPath = pathname;
      // Posting to the main looper lets submit be called from a worker thread such as
      // LogsLoaderThread, since the AsyncTask must be started on the UI thread.
      new Handler(Looper.getMainLooper()).post(new SubmissionRunner(this));
    }
}
