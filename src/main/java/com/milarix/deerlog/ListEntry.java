/*
 * Holds one row of wind data: title, subtitle and description text plus a speed and an integer
 * direction, both zero until set. The text fields start null, and TimeSelectorView joins the three
 * with spaces into a time label.
 */
package com.milarix.deerlog;

public final class ListEntry {
	private String title, subtitle, description;
	private double speed = 0.00;
	private int direction = 0;
	
	public final void setSpeed(double speed) { this.speed = speed; }
	
	public final String getTitle() { return title; }
	public final int getDirection() { return direction; }
	public final String getSubtitle() { return subtitle; }
	public final String getDescription() { return description; }
	public final double getSpeed() { return speed; }
	
	public final void setDirection(int direction) { this.direction = direction; }
	public final void setTitle(String title) { this.title = title; }
	public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public final void setDescription(String description) { this.description = description; }
}
