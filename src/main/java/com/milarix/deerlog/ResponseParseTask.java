/*
 * Reads the reply of a posted request in the background, then parses it as XML on the main thread
 * with the request's SAX handler. The callback is the session when there is one, otherwise the
 * request's context. After a successful parse it gets the handler and callbackId. Read and SAX
 * failures show a toast naming what was loading.
 */
package com.milarix.deerlog;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

final class ResponseParseTask extends AsyncTask {

	final ServerRequest request;
	public ParseCallback callback = null;

	ResponseParseTask(ServerRequest request) { this.request = request; }
	
	/**
	 * Reads the whole connection stream into response and returns a new SAX reader; any failure
	 * during the read returns null and leaves response as it was.
	 */
	private XMLReader openXmlReader() {
		if (request.session != null) {
			callback = request.session;
		} else {
			callback = (ParseCallback) request.context;
		}
		
		InputStream in;
        
        XMLReader reader = null;
		
		try {
            in = request.connection.getInputStream();
            
            BufferedInputStream bis = new BufferedInputStream(in);  
    	    // Starts at 100 bytes and grows as bytes are appended one at a time.
    	    ByteArrayBuffer baf = new ByteArrayBuffer(100); 
    	    int current = 0;
    	    
    	    while((current = bis.read()) != -1) { 
    	    	baf.append((byte)current); 
    	    }
    	    bis.close();
    	      
    	    // Decoded with the platform's default charset.
    	    request.response = new String(baf.toByteArray());

            Log.i("RESPONSE", request.response);
        	reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        return reader;
	}
	
    @Override
    protected final Object doInBackground(Object[] params) {    	
    	return openXmlReader();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
    	XMLReader reader = (XMLReader) result;
		
    	// A null reader means reading failed; a session request has no context, so its load ends
    	// and the toast is shown on its map.
    	if (reader != null) {
			try {
				reader.setContentHandler(request.handler);
				// External entities resolve to empty input.
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
	        	// Parses the stored response string, since the stream was already consumed in the
	        	// background step.
	        	reader.parse(new InputSource(new StringReader(request.response)));
				
	        	if (callback != null) {
	        		callback.handle(request.handler, request.callbackId);
	        	}
	        } catch (IOException e) {
				// An I/O error is only printed; unlike a SAX error it shows no toast.
				e.printStackTrace();
	        } catch (SAXException e) {
				e.printStackTrace();
				if (request.context != null) Toast.makeText(request.context, "There was an error loading " + request.loadingName + ".", Toast.LENGTH_LONG).show();
			}
		} else if (request.context != null) {
	    	Toast.makeText(request.context, "There was an error loading " + request.loadingName + ".", Toast.LENGTH_LONG).show();
        } else {
        	// Reports the failure to the session before showing the toast on its map.
        	request.session.onWindFailed();
	    	Toast.makeText(request.session.map, "There was an error loading " + request.loadingName + ".", Toast.LENGTH_LONG).show();
        }
    }
}
