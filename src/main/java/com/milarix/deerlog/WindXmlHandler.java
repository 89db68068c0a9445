/*
 * Adds a ListEntry to winds as each wind element closes, holding the date, hour, timezone, speed
 * and direction text, and keeps a message from a failure status.
 */
package com.milarix.deerlog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one ListEntry per wind element. Date is the title, hour the subtitle and
 * timezone the description.
 */
public final class WindXmlHandler extends DefaultHandler{

    /**
     * Flags track the open element; the field flags count only while inWind is set.
     */
    private boolean inWind = false;
    private boolean inDate = false;
    private boolean inHour = false;
    private boolean inTimezone = false;
    private boolean inSpeed = false;
    private boolean inDirection = false;
    private boolean inStatus = false;
    
    private String statusSuccess = "";
    private String message = "";
    
    /**
     * Replaced at each wind start, and the field setters in characters act on it.
     */
    private ListEntry currentWind;
    private ArrayList winds = new ArrayList();

    public ArrayList getWinds(){
	return winds;
    }
    
    public String getMessage(){
	return message;
    }

    @Override
    public void characters(char[] ch, int start, int length){
	
	if(inWind){
	    String chars = "";
	    for(int i = start; i < start+length; i++){
	      chars += ch[i];
	    }
	    
	    // Each chunk replaces the field, so text that SAX splits across calls keeps only its last
	    // chunk.
	    if(inDate){
	      this.currentWind.setTitle(chars);
	    }else if(inHour){
	      this.currentWind.setSubtitle(chars);
	    }else if(inTimezone){
	      this.currentWind.setDescription(chars);
	    }else if(inSpeed){
	      // Speed must parse as a double; ScentConeDrawable sorts it into colour bands.
	      this.currentWind.setSpeed(Double.valueOf(chars));
	    }else if(inDirection){
	      // direction must be an integer: "270" works, while "270.5" throws NumberFormatException.
	      this.currentWind.setDirection(Integer.valueOf(chars));
	    }
	}else if(inStatus){
	    String chars = "";
	    for(int i = start; i < start+length; i++){
	      chars += ch[i];
	    }
	    
	    // A success status stores nothing, so message stays "".
	    if(statusSuccess.equals("false")){
		message = chars;
	    }
	}
    }

    @Override
    public void endElement(String namespaceURI,String localName,String qName){
	if(localName.equals("wind")){
	    inWind = false;
	    // Entries are added at their closing tags in document order, so index 0 is the first wind
	    // element.
	    this.winds.add(this.currentWind);
	}else if(localName.equals("date")){
	    inDate = false;
	}else if(localName.equals("hour")){
	    inHour = false;
	}else if(localName.equals("timezone")){
	    inTimezone = false;
	}else if(localName.equals("speed")){
	    inSpeed = false;
	}else if(localName.equals("direction")){
	    inDirection = false;
	}else if(localName.equals("status")){
	    inStatus = false;
	}
    }

    @Override
    public void startElement(String namespaceURI,String localName,String qName,Attributes atts){
	if(localName.equals("wind")){
	    inWind = true;
	    this.currentWind = new ListEntry();
	}else if(localName.equals("date")){
	    inDate = true;
	}else if(localName.equals("hour")){
	    inHour = true;
	}else if(localName.equals("timezone")){
	    inTimezone = true;
	}else if(localName.equals("speed")){
	    inSpeed = true;
	}else if(localName.equals("direction")){
	    inDirection = true;
	}else if(localName.equals("status")){
	    inStatus = true;
	    // The attribute is read before any status text arrives, so characters knows whether to
	    // keep it.
	    statusSuccess = atts.getValue("success");
	}
    }
}
