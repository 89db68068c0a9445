package com.milarix.deerlog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 
 * Provides and controls the map's pin overlay. Touching the map shows the
 * zoom controls and starts a hold timer; tapping a pin selects its location.
 * 
 * @see ItemizedOverlay
 *
 */
public final class LocationOverlay extends ItemizedOverlay {
    
    LocationMap map;
    private float[] touchOrigin = new float[2];
    private ArrayList items = new ArrayList();
    /**
     * Cached count returned by size(). populate() reads size() and createItem(), so this must be
     * updated before every populate() call.
     */
    private int itemCount;
    private Runnable hideTask = new HideOverlayTask(this);
    private Handler handler;
    private static Context context;
    
    /**
     * Establishes where the pin tip should be relative to the actual
     * pin image.
     * 
     * @param marker the pin image located in the drawable folder
     * @param context the owning LocationMap activity
     */
    public LocationOverlay(Drawable marker, Context context) {
        // boundCenterBottom anchors the marker at its bottom centre, so the pin tip sits on the
        // item's point.
        super(boundCenterBottom(marker));
        
        LocationOverlay.context = context;
        // The context must be a LocationMap; any other Context makes this cast throw
        // ClassCastException.
        this.map = (LocationMap)LocationOverlay.context;
        
        // Bound to the main looper so hideTask reaches the zoom controls on the UI thread,
        // whichever thread builds the overlay.
        handler = new Handler(Looper.getMainLooper());
        // Populating the empty list up front lets the overlay draw and take touches before any
        // item is added.
        this.populate();
    }
    
    /**
     * Starts a repeating timer when the map is touched, unless one is
     * already running or adding markers is blocked.
     * 
     * @param e Stores where within on UI the touch event occurred.
     */
    private void beginTouchHold(MotionEvent e) {
        Log.d("devlog", "devlog: eventStarted " + MapManager.holdActive);
        Log.d("devlog", "devlog: doNotAddMarker " + MapManager.addingLocation);
        
        // Only one hold timer runs at a time. holdActive stays true until ACTION_UP or a move of 5
        // px or more clears it, and addingLocation blocks holds entirely.
        if(!MapManager.holdActive && !MapManager.addingLocation) {
            MapManager.holdStartTime = (int) System.currentTimeMillis();
            MapManager.holdActive = true;
            // holdX and holdY keep the view x and y where this hold began; onTouchEvent
            // measures movement from them.
            MapManager.holdX = (int) e.getX();
            MapManager.holdY = (int) e.getY();
            Log.d("devlog", "devlog - about to schedule overlay");
            Log.d("devlog", "devlog - in scheduleUpdate");
            if(MapManager.holdTimer != null) MapManager.holdTimer.cancel();
            MapManager.holdTimer = new Timer();
            // The first run is immediate, then one every 100 ms until ACTION_UP cancels the timer.
            MapManager.holdTimer.scheduleAtFixedRate(new LongPressTask(this.map), 0L, 100L);
        }
    }
    
    /**
     * Schedules a runnable to auto-fade the zoom controls.
     */
    public void scheduleHide() {
        // Removing first makes each touch restart the 2.5 s countdown instead of queueing several
        // hides.
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, 2500);
    }
    
    /**
     * Removal clears the focused index, which could otherwise point past the shortened list or at
     * another item, then repaints. An out-of-range index throws IndexOutOfBoundsException.
     */
    public void removeItemAt(int index){
        this.items.remove(index);
        this.setLastFocusedIndex(-1);
        this.itemCount = this.items.size();
        this.populate();
        new OverlayRedrawTask(this).run();
    }
    
    /**
     * The index may be 0 to size(); anything else throws IndexOutOfBoundsException.
     */
    public void addItemAt(int index, OverlayItem item){
        this.items.add(index, item);
        this.itemCount = this.items.size();
        this.populate();
    }
    
    public void addItem(OverlayItem item){
        this.items.add(item);
        this.itemCount = this.items.size();
        this.populate();
    }
    
    /**
     * Removes only the first equal item. An absent item leaves the list unchanged, but the overlay
     * still repopulates and repaints.
     */
    public void removeItem(Object item){
        this.items.remove(item);
        this.setLastFocusedIndex(-1);
        this.itemCount = this.items.size();
        this.populate();
        new OverlayRedrawTask(this).run();
    }
    
    public void clearItems(){
        this.items.clear();
        this.setLastFocusedIndex(-1);
        this.itemCount = this.items.size();
        this.populate();
        new OverlayRedrawTask(this).run();
    }
    
    @Override
    protected OverlayItem createItem(int index) {
        return (OverlayItem) this.items.get(index);
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass is skipped, so pins are drawn once without a shadow.
        if(!shadow){
            try{
                super.draw(canvas, mapView, shadow);
            }catch(ArrayIndexOutOfBoundsException e){
                // ignored
            }
        }
    }
    
    @Override
    protected boolean onTap(int index) {
        OverlayItem item = (OverlayItem) this.items.get(index);
        boolean setZoneIsOnMap = true;
        // Items that are also in mSetZoneOverlay are not selected; matching uses equals().
        if(this.map.mSetZoneOverlay != null){
            for(int i = 0; i < this.map.mSetZoneOverlay.size(); i++){
                if(this.map.mSetZoneOverlay.getItem(i).equals(item)){
                    setZoneIsOnMap = false;
                }
            }
        }
        
        if (setZoneIsOnMap) {
            // lastItem and lastAddedIndex are set first because the animation and wind lookup
            // below read lastItem.
            this.map.lastItem = item;
            this.map.lastAddedIndex = index;
            this.map.selectLocationItem(item);
            this.map.clearOverlays();
            
            // Modes 0 and 3 only pan to the pin. Mode 1 does nothing more, and any other mode also
            // loads the location's wind data.
            if (MapManager.tabMode == 0 || 
                    MapManager.tabMode == 3) {
            	this.map.mapView.getController().animateTo(this.map.lastItem.getPoint(),
            	        this.map.callback);
            } else if (MapManager.tabMode != 1) {
            	MapController controller = this.map.mapView.getController();
                // Looks the location up by the point's E6 coordinates, which are degrees times
                // 1,000,000, so 45.5 degrees is 45500000.
                LocationData location = LocationMap.findLocationAt(this.map
                        .lastItem.getPoint().getLatitudeE6(), this.map.lastItem
                        .getPoint().getLongitudeE6());
                this.map.mScentControl = new WindDialogController(location, this.map);
                controller.animateTo(this.map.lastItem.getPoint());
            }
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView)
    {
        int x, y;
        Log.d("devlog", "devlog: " + e.getAction());
        if(e.getAction() == MotionEvent.ACTION_MOVE)
        {
            x = (int) e.getX();
            y = (int) e.getY();
            Log.d("devlog", "devlog: threshold: " + (Math.abs(x - MapManager.holdX)));
            // A move keeps the hold only while both axes stay under 5 px from its start. From x =
            // 100, moving to x = 104 keeps it and x = 105 ends it.
            if((Math.abs(x - MapManager.holdX) < 5) && (Math.abs(y - MapManager.holdY) < 5))
            {
                Log.d("devlog", "devlog in here");
                beginTouchHold(e);
            }            
            else
            {                
                MapManager.holdActive = false;
                Log.d("devlog", "devlog in there");
            }
        }       
        
        if(e.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Raw coordinates are screen-relative, unlike the view-relative getX()/getY() used for
            // the hold threshold.
            this.touchOrigin[0] = e.getRawX();
            this.touchOrigin[1] = e.getRawY(); 
            Log.d("devlog", "devlog - action down: " + MapManager.addingLocation);
            beginTouchHold(e);
   
            // The zoom controls' parent must be a LinearLayout, and it is made visible before the
            // controls themselves are shown.
            LinearLayout layout = (LinearLayout) MapManager.zoomControls.getParent();
            layout.setVisibility(View.VISIBLE);
            
            if(MapManager.zoomControls.getVisibility() != View.VISIBLE)
            {
                MapManager.zoomControls.show();
            }            
            scheduleHide();           
        }

        if(e.getAction() == MotionEvent.ACTION_UP)
        {
            MapManager.holdActive = false;
            
            if(MapManager.holdTimer != null)
            {
                MapManager.holdTimer.cancel();
            }
        }
        
        // Returning false lets the MapView and other overlays still handle the event.
        return false;
    }
        
    @Override
    public int size() {
        // Returns the cached count, which every add and remove method keeps in step with items.
        return this.itemCount;
    }
}
