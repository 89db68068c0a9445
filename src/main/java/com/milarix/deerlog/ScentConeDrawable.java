/*
 * Picks a coloured cone image from the wind speed of the entry at the map's coneIndex and draws it
 * rotated about the origin, where the bounds put the cone's tip. Alpha, colour filter and opacity
 * calls pass straight through to that image.
 */
package com.milarix.deerlog;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Scent cone image, coloured by the selected wind entry's speed and drawn
 * rotated by a given angle.
 *
 */
public final class ScentConeDrawable extends Drawable {
    private Drawable icon;
    private int rotation;
    private int kind;
    
    public ScentConeDrawable(LocationMap context, int kind, WindDialogController windForecastDialog){
        this.kind = kind;
        
        // coneIndex must be a valid index into getWinds(); the entry's speed selects the colour.
        double speed = ((ListEntry) windForecastDialog.getWinds().get(context.coneIndex)).getSpeed();
        
        // Only kind 2 sets icon, and draw and the delegating methods below need it set.
        if(this.kind == 2){
            // Each band includes its upper limit: 5.0 is blue, 5.01 and 12.0 are green, 20.0 is
            // yellow, 30.0 is red and 30.01 is purple.
            if(speed <= 5.00) {
                icon = context.getResources().getDrawable(R.drawable.scentcone_blue);
            } else if(speed <= 12.00) {
                icon = context.getResources().getDrawable(R.drawable.scentcone_green);
            } else if(speed <= 20.00) {
                icon = context.getResources().getDrawable(R.drawable.scentcone_yellow);
            } else if(speed <= 30.00) {
                icon = context.getResources().getDrawable(R.drawable.scentcone_red);
            } else{
                icon = context.getResources().getDrawable(R.drawable.scentcone_purple);
            }
        }
        
        if(icon != null){            
            // The bounds centre the image on x=0 and put its bottom at y=0 with height h-3, so a
            // 40×60 image gets (-20,-57,20,0) and is drawn 3 px shorter than its own height.
            int x = -icon.getIntrinsicWidth()/2;
            int y = -(icon.getIntrinsicHeight()-3);
            icon.setBounds(x, y, icon.getIntrinsicWidth()/2,0);
        }
    }
    
    public void setRotation(int degree) {
        this.rotation = degree;
    }
    
    @Override
    public void draw(Canvas canvas) {
        //Draw the cone rotated around its tip
        int count = canvas.save();
        // Rotates by rotation degrees about (0,0), the cone tip; restoreToCount keeps the rotation
        // from reaching later drawing on the canvas.
        canvas.rotate(this.rotation, 0, 0);
        icon.draw(canvas);
        canvas.restoreToCount(count);
    }
    
    @Override
    public int getOpacity() {
        return this.icon.getOpacity();
    }
    
    @Override
    public void setAlpha(int alpha) {
        this.icon.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
        this.icon.setColorFilter(cf);
    }
}
