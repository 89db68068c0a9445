/*
 * Starts a wind forecast load for a location. The constructor enables the notepad button and
 * select image, clears the set-zone overlay, shows a modal progress dialog and starts
 * WindFetchThread. The request reports back through handle, where action id 5 calls onWindLoaded;
 * a failed send calls onWindFailed instead. Both of these clear map.eventPending and dismiss the
 * progress dialog.
 */
package com.milarix.deerlog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the wind forecast for a location on a background thread while a
 * progress dialog is shown.
**/

public final class WindDialogController implements ParseCallback{
    
    private OverlayItem item;
    LocationData location;
    WindXmlHandler windParser;
    ServerRequest windRequest;
    LocationMap map;
    private ArrayList winds;
    private ProgressDialog progress;
    AlertDialog.Builder dialog;
    /**
     * Field initialisers run before the constructor body, so the listener exists when the builder
     * is given it.
     */
    private DialogInterface.OnClickListener okListener = new DismissDialogListener(this);
    
    /**
     * This constructor leaves map, progress and winds null.
     */
    public WindDialogController(){
    	
    }
    
    public WindDialogController(LocationData location, LocationMap context){
        this.location = location;
        map = context;
        map.timeSelector.openNotepadButton.setEnabled(true);
        map.timeSelector.selectImage.setVisibility(View.VISIBLE);
                
        if(map.mSetZoneOverlay != null){
            map.mSetZoneOverlay.clearItems();
        }
        
        winds = new ArrayList();
        // Indeterminate dialog that stays up until onWindLoaded or onWindFailed dismisses it.
        progress = ProgressDialog.show(context,"Please Wait...","Loading wind information...", true);
        new WindFetchThread(this).start();
        
        // Built here but not shown: a "Weather Data Down" title with an OK button wired to
        // DismissDialogListener.
        dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Weather Data Down");
        dialog.setNegativeButton("OK", okListener);
    }
    
    public void onWindLoaded(){
        // Done loading, no more exclusive actions
    	this.map.eventPending = false;
        this.progress.dismiss();
        // run() is called directly on the current thread, not scheduled on a timer.
        new RefreshTimerTask(this).run();
    }
    
    /**
     * No reply will come, so the load ends without winds.
     */
    void onWindFailed(){
    	this.map.eventPending = false;
        this.progress.dismiss();
    }
    
    public void setItem(OverlayItem item){
        this.item = item;
    }
    
    /**
     * Replaces the empty list made in the constructor; ScentConeDrawable reads entries from it by
     * coneIndex.
     */
    public void setWinds(ArrayList winds){
        this.winds = winds;
    }
    
    @Override
    public void handle(DefaultHandler parser, int actionId){
        // Other action ids are ignored, and the progress dialog stays up for them.
        switch(actionId){
        case 5:
            this.onWindLoaded();
            break;
        default:
            break;
        }
    }
    
    public OverlayItem getItem(){
        return this.item;
    }
    
    public LocationData getLocation(){
        return this.location;
    }
    
    public ArrayList getWinds(){
        return this.winds;
    }
}
