/*
 * SAX handler that turns a locations reply into LocationData objects and also reads one status
 * element and any scoutmark elements. startElement raises a flag for the element it opens.
 * characters appends text to the matching buffer, because SAX may split one element's text across
 * several calls. endElement converts the buffer, stores it on currentLocation and resets it. Each
 * closing location element appends currentLocation to the list that getLocations returns.
 */
package com.milarix.deerlog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class LocationsXmlHandler extends DefaultHandler{

    /**
     * Field flags count only while inLocation is set; characters checks inLocation before inStatus
     * and inScoutmark.
     */
    private boolean inLocation = false;
    private boolean inName = false;
    private boolean inType = false;
    private boolean inLat = false;
    private boolean inLon = false;
    private boolean inDescription = false;
    private boolean inId = false;
    private boolean inParentId = false;
    private boolean inStatus = false;
    private boolean inScoutmark = false;
    
    /**
     * Holds the success attribute of the last status element, and stays "" when none was seen, so
     * isSuccess returns false.
     */
    private String statusSuccess = "";
    private String statusText = "";
    /**
     * Set from statusText only on a success status, and null otherwise.
     */
    private String newLocationId;
    
    private LocationData currentLocation;
    
    /**
     * Per-field text buffers, appended on each characters call and reset to "" once endElement has
     * used them.
     */
    private String name = "";
    private String type = "";
    private String latText = "";
    private String lonText = "";
    private String description = "";
    private String idText = "";
    private String parentIdText = "";
    private String scoutmarkText = "";
    
    /**
     * scoutmarkIds gains an entry at each scoutmark start and scoutmarks at each end, so the two
     * lists pair up by position.
     */
    private ArrayList scoutmarkIds = new ArrayList();
    private ArrayList<String> scoutmarks = new ArrayList();
    private ArrayList locations = new ArrayList();
    
    public String getStatusText(){
        return statusText;
    }
    
    public int getNewLocationId(){
        // Valid only after a successful status. Before that, newLocationId is null and parsing
        // throws NumberFormatException.
        return Integer.valueOf(newLocationId);
    }
    
    public String[] getScoutmarkIds(){
        return (String[]) this.scoutmarkIds.toArray(new String[0]);
    }

    @Override
    public void characters(char[] ch, int start, int length){
         if(inLocation){
             // Text inside a location but outside any field element, such as whitespace between
             // tags, is built here and then dropped by the chain below.
             String chars = "";
             for(int i = start; i < start+length; i++){
               chars += ch[i];
             }
             if(inName){
                 name += chars;
             }else if(inType){
                 type += chars;
             }else if(inLat){
                 latText += chars;
             }else if(inLon){
                 lonText += chars;
             }else if(inDescription){
                 description += chars;
             }else if(inId){
                 idText += chars;
             }else if(inParentId){
                 parentIdText += chars;
             }
         }else if(inStatus){
             String chars = "";
             for(int i = start; i < start+length; i++){
	         chars += ch[i];
             }
             
             // On success the status text is the new location's id that getNewLocationId() reads;
             // on failure it is only the message.
             if(statusSuccess.equals("true")){
                 statusText += chars;
                 // newLocationId follows the whole appended text, so a status split into "4" then
                 // "2" ends as "42".
                 newLocationId = statusText;
             }else if(statusSuccess.equals("false")){
                 statusText += chars;
             }
             
         }else if(inScoutmark){
             String chars = "";
             for(int i = start; i < start+length; i++){
	         chars += ch[i];
             }
             
             // A scoutmark nested inside a location is not read, because the inLocation branch
             // wins.
             scoutmarkText += chars;
         }
    }
    
    public String[] getScoutmarks(){
        return this.scoutmarks.toArray(new String[0]);
    }
    
    public boolean isSuccess(){
        return statusSuccess.equals("true");
    }

    @Override
    public void endElement(String namespaceURI,String localName,String qName){
      // The location is added once, at its closing tag, holding whatever fields its children set.
      if(localName.equals("location")){
          inLocation = false;
          this.locations.add(this.currentLocation);
          
      }else if(localName.equals("loc_name")){
          inName = false;
          this.currentLocation.setName(this.name);
          this.name = "";
          
      }else if(localName.equals("loc_type")){
          inType = false;
          
          // "outfitter" calls mark() instead of setting a number; any other text must parse as an
          // int, or NumberFormatException ends the parse.
          if(this.type.equals("outfitter")){
              this.currentLocation.mark();
          }else{
              this.currentLocation.setType(Integer.parseInt(this.type));
          }
          
          // type 1 shows both overlays, types 100 and 101 none, all others the scent cone
          LocationData location = this.currentLocation;
          if(location.getType() == 1){
              location.setCode("both");
          }else if(location.getType() != 100 && location.getType() != 101){
              location.setCode("scentcone");
          }else{
              location.setCode("none");
          }
          this.type = "";
          
      }else if(localName.equals("lat")){
          inLat = false;
          // Double.valueOf throws on empty or non-numeric text, which ends the parse.
          this.currentLocation.setLatitude(Double.valueOf(latText));
          this.latText = "";
          
      }else if(localName.equals("lon")){
          this.currentLocation.setLongitude(Double.valueOf(lonText));
          inLon = false;
          this.lonText = "";
          
      }else if(localName.equals("loc_description")){
          inDescription = false;
          this.currentLocation.setDescription(this.description);
          this.description = "";
          
      }else if(localName.equals("loc_id")){
          inId = false;
          // loc_id becomes the id that LocationPickListener matches against.
          this.currentLocation.setId(Integer.parseInt(this.idText));
          this.idText = "";
          
      }else if(localName.equals("log_parent_id")){
          inParentId = false;
          // An empty log_parent_id gives log id 0; non-empty text must parse as an int.
          int parentId = (this.parentIdText.equals("")) ? 0 : Integer.parseInt(this.parentIdText);
          this.currentLocation.setLogId(parentId);
          this.parentIdText = "";
          
      }else if(localName.equals("status")){
          inStatus = false;
          
      }else if(localName.equals("scoutmark")){
          inScoutmark = false;
          // An empty scoutmark still adds "", which keeps this list aligned with scoutmarkIds.
          this.scoutmarks.add(this.scoutmarkText);
          this.scoutmarkText = "";
          
      }else if(localName.equals("locations")){
          
      }
    }

    public ArrayList getLocations(){
      return this.locations;
    }

    @Override
    public void startElement(String namespaceURI,String localName,String qName,Attributes atts){
        if(localName.equals("location")){
            inLocation = true;
            // Field elements that follow update this object until the next location start replaces
            // it.
            this.currentLocation = new LocationData();
            
        }else if(localName.equals("locations")){
            //Root element, nothing to read
            
        }else if(localName.equals("loc_name")){
            inName = true;
        }else if(localName.equals("loc_type")){
            inType = true;
        }else if(localName.equals("lat")){
            inLat = true;
        }else if(localName.equals("lon")){
            inLon = true;
        }else if(localName.equals("loc_description")){
            inDescription = true;
        }else if(localName.equals("loc_id")){
            inId = true;
        }else if(localName.equals("log_parent_id")){
            inParentId = true;
        }else if(localName.equals("status")){
            inStatus = true;
            // The attribute is read before any status text arrives, so characters knows which
            // branch to take.
            statusSuccess = atts.getValue("success");
        }else if(localName.equals("scoutmark")){
            inScoutmark = true;
            // A missing id attribute adds null, which keeps the pairing by position with
            // scoutmarks.
            scoutmarkIds.add(atts.getValue("id"));
        }
    }
}
