/*
 * Collects groups, deer log entries and a status result from an XML response while a SAX parser
 * streams it. startElement raises a flag for each element it recognises and creates a fresh
 * KeyValuePair or LogEntry when a group or log opens. characters appends text to the buffer whose
 * flag is up. endElement turns that buffer into a setter call on the current object, clears the
 * buffer and flag, and adds finished objects to the groups or logs list. Read the getters after
 * parsing ends, because the lists keep growing during the parse.
 */
package com.milarix.deerlog.events;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class DeerLogXmlHandler extends DefaultHandler {
	
	/**
	 * startElement sets each in* flag on an opening tag and endElement clears it on a closing tag;
	 * characters reads them to decide where text goes.
	 */
	private boolean inMyGroups =  false;
	private boolean inGroup = false;
	private boolean inLoggroupId =  false;
	private boolean inLoggroupName =  false;
	private KeyValuePair currentGroup;
	/**
	 * Text buffers accumulate, because a parser may deliver one element's text over several
	 * characters calls; each is reset to "" when its element closes.
	 */
	private String loggroupIdText =  "";
	private String loggroupNameText =  "";
	/**
	 * One KeyValuePair per closed group element, with the id as key and the name as value, in
	 * document order.
	 */
	private ArrayList groups = new ArrayList();
	
	private boolean inLogs =  false;
	private boolean inMyLogs =  false;
	private boolean inLog = false;
	private boolean inLogId =  false;
	private boolean inLogDate =  false;
	private boolean inLat =  false;
	private boolean inLon =  false;
	private boolean inDeerType =  false;
	private boolean inDeerAge =  false;
	private boolean inDeerNum = false;
	private boolean inDeerLocationName =  false;
	private LogEntry currentLog;
	private String latText =  "";
	private String lonText =  "";
	private String logIdText =  "";
	private String logDateText =  "";
	private String deerTypeText =  "";
	private String deerAgeText =  "";
	private String deerNumText =  "";
	private String deerLocationNameText =  "";
	private ArrayList logs = new ArrayList();
	
	private boolean inStatus = false;
	/**
	 * Starts as "false", so isSuccess stays false until a status element supplies its success
	 * attribute.
	 */
	private String statusSuccess = "false";	
	private String statusMessage = "";
	
	public final boolean isSuccess(){
		// Exact, case-sensitive match: "TRUE" gives false.
		return this.statusSuccess.equals("true");
	}
	public final String getStatusMessage(){
		return this.statusMessage;
	}
	
	/**
	 * Returns the field itself, so callers see later additions and can change it.
	 */
	public final ArrayList getGroups(){
		return this.groups;
	}
	

	public final ArrayList getLogs(){
		return this.logs;
	}
	
	@Override
	public final void startElement(String namespaceURI, String localName, String qName,
							 Attributes atts){
		
		
		if (localName.equals("mygroups")){
			inMyGroups =  true;
		} else if (localName.equals("loggroup_id")){
			inLoggroupId =  true;
		} else if (localName.equals("loggroup_name")){
			inLoggroupName =  true;
		} else if (localName.equals("group")){
			// A new object per group keeps one group's id and name from leaking into the next.
			currentGroup = new KeyValuePair();
			inGroup = true;
		}
		if (localName.equals("logs")){
			inLogs =  true;
		} else if (localName.equals("mylogs")){
			inMyLogs =  true;
		} else if (localName.equals("log")){
			currentLog = new LogEntry();
			inLog =  true;
		} else if (localName.equals("logID")){
			inLogId =  true;
		} else if (localName.equals("logDate")){
			inLogDate =  true;
		} else if (localName.equals("lat")){
			inLat =  true;
		} else if (localName.equals("lon")){
			inLon =  true;
		} else if (localName.equals("deer_type")){
			inDeerType =  true;			
		} else if (localName.equals("deer_age")){
			inDeerAge =  true;			
		} else if (localName.equals("deer_num")){
			inDeerNum =  true;			
		} else if (localName.equals("deer_location_name")){
			inDeerLocationName =  true;			
		} else if (localName.equals("status")){
			inStatus =  true;			
			// The attribute value replaces the default when status opens.
			statusSuccess = atts.getValue("success");
		}
		
	}
	@Override
	public final void characters(char ch[], int start, int length)
	 {
		String element =  "";
		// Text outside these containers is dropped, so a log whose elements are not inside logs or
		// mylogs reaches endElement with empty buffers.
		if (inMyGroups | inLogs | inMyLogs | inStatus){
			
			// Copies the chunk ch[start, start+length) into a new string before storing it.
			for (int i=start;i<start+length;i++){
				element +=  ch[i];
			}
			
			if (inLoggroupId & inGroup == true){
				loggroupIdText +=  element;
			} else if (inLoggroupName & inGroup == true){
				loggroupNameText +=  element;
			}
			// Under proper nesting at most one field flag is up, so the order of this chain does
			// not change which buffer grows.
			if (inLog){
				if (inLogId){
					logIdText +=  element;
				} else if (inLogDate){
					logDateText +=  element;
				} else if (inLat){
					latText +=  element;
				} else if (inLon){
					lonText +=  element;
				} else if (inDeerType){
					deerTypeText +=  element;
				} else if (inDeerAge){
					deerAgeText +=  element;
				} else if (inDeerNum){
					deerNumText +=  element;
				} else if (inDeerLocationName){
					deerLocationNameText +=  element;
				}
			} else if (inStatus){
				statusMessage +=  element;
			}			
		}
	}
	
	@Override
	public final void endElement(String namespaceURI, String localName, String qName){
		if (localName.equals("groups")){
			inMyGroups =  false;
		} else if (localName.equals("loggroup_id")){
			currentGroup.setKey(loggroupIdText);
			loggroupIdText =  "";
			inLoggroupId =  false;
		} else if (localName.equals("loggroup_name")){
			currentGroup.setValue(loggroupNameText);
			loggroupNameText =  "";
			inLoggroupName =  false;
		
		} else if (localName.equals("group")){
			groups.add(currentGroup);
			inGroup = false;
		}
		
		if (localName.equals("logs")){
			inLogs =  false;
		} else if (localName.equals("mylogs")){
			inMyLogs =  false;
		} else if (localName.equals("log")){
			inLog = false;
			logs.add(currentLog);
		} else if (localName.equals("logID")){
			// The text is parsed as is, so an empty element or padded text such as " 42" throws
			// NumberFormatException out of the handler.
			currentLog.setLogId(Integer.valueOf(logIdText));
			inLogId =  false;
			logIdText = "";
		} else if (localName.equals("logDate")){	
			currentLog.setDate(logDateText);
			inLogDate =  false;
			logDateText = "";
		} else if (localName.equals("lat")){	
			// Example: "45.5" becomes 45.5; empty text throws NumberFormatException.
			currentLog.setLatitude(Double.valueOf(latText));
			inLat =  false;
			latText = "";
		} else if (localName.equals("lon")){	
			currentLog.setLongitude(Double.valueOf(lonText));
			inLon =  false;
			lonText = "";
		} else if (localName.equals("deer_type")){	
			// The remaining fields are stored as raw strings.
			currentLog.setType(deerTypeText);
			inDeerType =  false;
			deerTypeText = "";				
		} else if (localName.equals("deer_age")){	
			currentLog.setAge(deerAgeText);
			inDeerAge =  false;
			deerAgeText = "";				
		} else if (localName.equals("deer_num")){	
			currentLog.setAmount(deerNumText);
			inDeerNum =  false;
			deerNumText = "";				
		} else if (localName.equals("deer_location_name")){	
			currentLog.setLocation(deerLocationNameText);
			inDeerLocationName =  false;
			deerLocationNameText = "";				
		} else if (localName.equals("status")){
			inStatus =  false;			
		}
			
	}

}
