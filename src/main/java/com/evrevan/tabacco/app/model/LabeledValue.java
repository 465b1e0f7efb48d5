/*
 * Plain mutable holder for a label, a value and a note, each read and written through its own
 * getter and setter.
 */
package com.evrevan.tabacco.app.model;

public final class LabeledValue {
	
	private String label;
	private String value;
	private String note;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
