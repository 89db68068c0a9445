/*
 * SAX handler that reads temperature, icon name, condition, hazard flag and a failure message from
 * a weather reply, each from the text of its own element. startElement raises the element's flag,
 * characters stores the text and endElement lowers the flag.
 */
package com.milarix.deerlog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class WeatherXmlHandler extends DefaultHandler{

    private boolean inTemperature = false;
    private boolean inIcon = false;
    private boolean inCondition = false;
    private boolean inHazard = false;
    private boolean inStatus = false;
    private String statusSuccess = "";
    private String statusMessage = "";
    /**
     * Stays 0 when no temp element arrives.
     */
    private int temperature = 0;
    private String icon = "";
    private String condition = "";
    private boolean hazard = false;

    public int getTemperature(){
	return temperature;
    }
    
    public String getStatusMessage(){
	return statusMessage;
    }

    public String getIcon(){
	return icon;
    }

    @Override
    public void characters(char[] ch, int start, int length){
      // The chunk is built for every call, including whitespace between elements, but it is kept
      // only while a flag is set.
      String chars = "";
      for(int i = start; i < start+length; i++){
	chars += ch[i];
      }
      
      if(inTemperature){
	  // temp must be a bare integer: "-4" gives -4, while "12.5" or padded text throws
	  // NumberFormatException.
	  temperature = Integer.parseInt(chars);
      }else if(inIcon){
          icon = chars;
      }else if(inCondition){
          condition = chars;
      }else if(inHazard){
          // Only the exact text "true" sets hazard; anything else, including "True", clears it.
          hazard = chars.equals("true") ? true : false;
      }else if(inStatus){
          // A success status stores nothing, so statusMessage stays "".
          if(statusSuccess.equals("false")){
              statusMessage = chars;
          }
      }
    }
    
    public boolean isHazard(){
	return hazard;
    }

    @Override
    public void endElement(String namespaceURI,String localName,String qName){
      if(localName.equals("temp")){
        inTemperature = false;
      }else if(localName.equals("icon")){
        inIcon = false;
      }else if(localName.equals("condition")){
        inCondition = false;
      }else if(localName.equals("hazard")){
        inHazard = false;
      }else if(localName.equals("status")){
        inStatus = false;
      }
    }

    @Override
    public void startElement(String namespaceURI,String localName,String qName,Attributes atts){
      if(localName.equals("temp")){
          inTemperature = true;
      }else if(localName.equals("icon")){
          inIcon = true;
      }else if(localName.equals("condition")){
          inCondition = true;
      }else if(localName.equals("hazard")){
          inHazard = true;
      }else if(localName.equals("status")){
          inStatus = true;
          statusSuccess = atts.getValue("success");
      }
    }
}
