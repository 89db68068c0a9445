/*
 * Plain value object for one map location: text fields, coordinates, ids and two one-way flags.
 * Name, address and description start empty and the coordinates at 0.0, while code starts null and
 * the type and ids at 0.
 */
package com.milarix.deerlog;

public final class LocationData {
	private String name = "", address = "", description = "", code;
	private double latitude = 0.0, longitude = 0.0;
	private int type, id, logId, scoutmarkId;
	private boolean marked = false, flagged = false;
	
	/**
	 * Once set, the flag cannot be cleared; LocationOptionsClickListener sends a flagged selected
	 * location as home.
	 */
	public final void flag() { flagged = true; }
	
	public final void setLatitude(double lat) { latitude = lat; }
	public final void setType(int type) { this.type = type; }
	public final void setName(String name) { this.name = name; }	
	
	/**
	 * Like flag(), marking is one-way, with no method to undo it.
	 */
	public final void mark() { marked = true; }	
	
	public final void setLongitude(double lon) { longitude = lon; }
    public final void setId(int id) { this.id = id; }
    /**
     * ServerRequest.setLocation copies the name here when the address is null.
     */
    public final void setAddress(String address) { this.address = address; }
    
	public final String getName() { return this.name; }
	public final void setScoutmarkId(int scoutmarkId) { this.scoutmarkId = scoutmarkId; }
	public final void setCode(String code) { this.code = code; }
	public final String getAddress() { return this.address; }
	public final void setLogId(int logId) { this.logId = logId; }


	public final void setDescription(String description) { this.description = description; }
	public final boolean isFlagged() { return flagged; }

	public final int getType() { return this.type; }
	public final boolean isMarked() { return marked; }

	public final String getCode() { return code; }

	public final double getLatitude() { return latitude; }
	public final double getLongitude() { return longitude; }
    public final String getDescription() { return this.description; }
	public final int getId() { return id; }
	public final int getScoutmarkId() { return this.scoutmarkId; }
	public final int getLogId() { return this.logId; }
}
