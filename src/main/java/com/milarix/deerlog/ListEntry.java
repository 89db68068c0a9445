package com.milarix.deerlog;

/**
 * One row of a session's list. Title, subtitle and description start null; TimeSelectorView joins
 * them with spaces into a label.
 */
public final class ListEntry {
	private String title, subtitle, description;
	private double weight = 0.00;
	private int category = 0;
	
	public final void setWeight(double weight) { this.weight = weight; }
	
	public final String getTitle() { return title; }
	public final int getCategory() { return category; }
	public final String getSubtitle() { return subtitle; }
	public final String getDescription() { return description; }
	public final double getWeight() { return weight; }
	
	public final void setCategory(int category) { this.category = category; }
	public final void setTitle(String title) { this.title = title; }
	public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public final void setDescription(String description) { this.description = description; }
}
