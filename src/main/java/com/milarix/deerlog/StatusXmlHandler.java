/*
 * SAX handler for one status element. With success="true" its text becomes the int value, and with
 * "false" it becomes the message. value stays -1 and message stays empty when no status is read or
 * the attribute has another value.
 */
package com.milarix.deerlog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatusXmlHandler extends DefaultHandler{

    private boolean inStatus = false;
    
    private String statusSuccess = "";
    private String message = "";
    private int value = -1;

    public int getValue(){
	return value;
    }
    
    public String getMessage(){
	return message;
    }

    @Override
    public void characters(char[] ch, int start, int length){
	
	if(inStatus){
	    String chars = "";
	    for(int i = start; i < start+length; i++){
	      chars += ch[i];
	    }
	    
	    if(statusSuccess.equals("true")){
		// Each characters call replaces the result, so text split across calls keeps only its last
		// chunk; non-numeric text throws NumberFormatException.
		value = Integer.parseInt(chars);
	    }else if(statusSuccess.equals("false")){
		message = chars;
	    }
	}
    }

    @Override
    public void endElement(String namespaceURI,String localName,String qName){
	if(localName.equals("status")){
	    inStatus = false;
	}
    }

    @Override
    public void startElement(String namespaceURI,String localName,String qName,Attributes atts){
	if(localName.equals("status")){
	    inStatus = true;
	    statusSuccess = atts.getValue("success");
	}
    }
}
