/*
 * Second stage of a submission. In the background it reads the whole reply from the submission's
 * open connection into responseText and prepares a SAX reader. On the UI thread it then parses
 * that text into the submission's handler and passes the handler and requestId to the context's
 * ParseCallback. Any read failure yields a null reader; a null reader or a SAX error shows a toast
 * naming submission.message.
 */
package com.milarix.deerlog.events;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.milarix.deerlog.ParseCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

 final class ResponseParseTask
  extends AsyncTask
{
   final EventSubmission  submission;
  public ParseCallback callback = null;
  
  ResponseParseTask(EventSubmission submission)
  {
  this.submission = submission;
  }

  /**
   * Reads the response from the completed submission
   * @return  The newly created XMLReader object
   */
  private XMLReader readResponse()
  {
    // The cast sits outside the try, so a non-null context that does not implement ParseCallback
    // makes the background step throw.
    callback = (ParseCallback)this.submission.context;
    XMLReader xmlreader = null;
    
    try
    {
      InputStream input = this.submission.connection.getInputStream();
      BufferedInputStream bufferedinput = new BufferedInputStream(input);
      ByteArrayBuffer baf = new ByteArrayBuffer(100);
      
      int current;
      // Reads byte by byte through a buffer until end of stream; the byte buffer grows past its
      // starting 100 bytes as needed.
      while ((current = bufferedinput.read()) != -1) 
      {
        baf.append((byte)current);
      }
      bufferedinput.close();
      
      // Decodes the bytes with the platform default charset.
      this.submission.responseText = new String(baf.toByteArray());
      
      Log.i("RESPONSE", this.submission.responseText);
      
      // The reader is made only after the body is read, so any failure above leaves it null, which
      // onPostExecute treats as an error.
      SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
      SAXParser saxparser = saxparserfactory.newSAXParser();
      xmlreader = saxparser.getXMLReader();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  
    return xmlreader;
  }
  
  /**
   * Read the response in the background
   */
  @Override
  protected final Object doInBackground(Object... params)
  {
    return readResponse();
  }
  
  /**
   * Parse the response using the handler
   */
  @Override
  protected final void onPostExecute(Object result)
  {
    XMLReader xmlreader = (XMLReader)result;
    
    if (xmlreader != null)
    {
      try
      {
        xmlreader.setContentHandler(this.submission.handler);
        // Parses the stored text, not the stream, because the background step already consumed the
        // stream.
        xmlreader.parse(new InputSource(new StringReader(this.submission.responseText)));
  
        // Reached only when parsing succeeded. Parse errors are logged and shown as a load error.
        if (callback != null) {
        	callback.handle(this.submission.handler, this.submission.requestId);
        }
      } 
      catch (IOException ex) 
      {
          // An IOException is only logged, with no toast and no callback.
          ex.printStackTrace();
      } 
      catch (SAXException ex) 
      {
          ex.printStackTrace();
          if (this.submission.context != null && this.submission.message != "") Toast.makeText(this.submission.context, "There was an error loading " + this.submission.message + ".", Toast.LENGTH_LONG).show();
      }
    }
    else if (this.submission.context != null && this.submission.message != "")
    {
      Toast.makeText(this.submission.context, "There was an error loading " + this.submission.message + ".", Toast.LENGTH_LONG).show();
    }
  }
}
