/*
 * Sends a request's form body to the service URL in the background, then starts a
 * ResponseParseTask on the main thread to read the reply from the same connection and resets the
 * request's fields.
 */
package com.milarix.deerlog;

import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStreamWriter;
import java.net.URL;

final class PostRequestTask extends AsyncTask {
	
	final ServerRequest request;
	public ParseCallback callback = null;
	
	PostRequestTask(ServerRequest request) { this.request = request; }
	
    private String postData() {
		try {
			URL url = new URL(MapManager.serviceUrl + request.url);
			Log.i("URL", String.valueOf(url));
			
			// Stored on the request because ResponseParseTask later reads its input stream.
			request.connection = url.openConnection();
			request.connection.setDoOutput(true);
			request.connection.setRequestProperty("METHOD", "POST");
			
			OutputStreamWriter writer = new OutputStreamWriter(request.connection.getOutputStream());		
			Log.e("PAT SAMPLE", request.body.toString());
			// Send the request data

			writer.write(request.body);
			writer.flush();
			writer.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// The result is always empty; any failure is only printed.
    	return "";
    }
	
    @Override
    protected final Object doInBackground(Object[] params) {    	
    	return postData();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	// Parsing starts before the reset; the reset clears url and the send fields but not body,
    	// handler or connection.
    	new ResponseParseTask(request).execute(new String[0]);
        
        //reset the values for our request object
        this.request.url = "";  
		this.request.setAction("");
        this.request.setUserId(-1);
        this.request.setOutfitterId(-1);
        this.request.setLocId(-1);
        this.request.setScoutmarxId(-1);
        this.request.setLocType("");
        this.request.setLatitude(null);
        this.request.setLongitude(null);
        this.request.setLocation(null);
    }
}
