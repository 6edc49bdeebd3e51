/*
 * Holds one tracked event as it is stored in EVENT_INFO and converts to and from the network Event
 * model. Attributes are kept as one string joined with "|" and split back into an array on read,
 * so a value that itself contains "|" comes back as extra elements.
 */
package com.cs.bd.prinerel.data.db.entities;

import com.cs.bd.prinerel.data.http.model.vrf.Event;

/**
 * bean of eventInfo
 */
public class EventInfo {

	private Long id;

	private String type;

	private Long eventTime;

	private String attributes;

	/**
	 * Defaults to false, so events built from an Event or with the no-argument constructor are not
	 * delayed; the five-argument constructor can still set null.
	 */
	private Boolean isDelayed = false;

	private static final String ATTRIBUTE_SEPARATOR = "|";

	/**
	 * from string array to string
	 */
	public static String attributesArray2Str(String[] attributes) {

		// Null and empty both give null, so an empty array is stored as a NULL column and read
		// back as null, not as an empty array.
		if (attributes == null || attributes.length == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int length = attributes.length;
		for (int i = 0; i < length; i++) {
			String attribute = attributes[i];
			sb.append(attribute);

			// The separator goes only between elements: {"a","b","c"} gives "a|b|c".
			if (i != length -1) {
				sb.append(ATTRIBUTE_SEPARATOR);
			}
		}

		return sb.toString();
	}

	public Event toEvent() {
		return new Event.Builder(type)
				.eventTime(eventTime)
				.attributes(getAttributesArray())
				.build();
	}

	public EventInfo(Long id, String type, Long eventTime, String attributes,
			Boolean isDelayed) {
		this.id = id;
		this.type = type;
		this.eventTime = eventTime;
		this.attributes = attributes;
		this.isDelayed = isDelayed;
	}

	public EventInfo() {
	}

	public EventInfo(Event event) {
		this.type = event.getType();
		// The event time arrives as a string; parseLong throws NumberFormatException when it is
		// null or not a whole number.
		this.eventTime = Long.parseLong(event.getEventTime());
		this.attributes = attributesArray2Str(event.getAttributes());
	}

	public String getAttributes() {
		return attributes;
	}

	public String[] getAttributesArray() {

		// The backslash is needed because split takes a regex, where a bare | matches the empty
		// string. For example, "a|b" gives {"a","b"}, and since split drops trailing empty
		// strings, "a|" gives {"a"}.
		return this.attributes != null ? this.attributes.split("\\" + ATTRIBUTE_SEPARATOR)
				: null;
	}

	public Long getEventTime() {
		return eventTime;
	}

	public Long getId() {
		return id;
	}

	public Boolean getIsDelayed() {
		return isDelayed;
	}

	public String getType() {
		return type;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public void setEventTime(Long eventTime) {
		this.eventTime = eventTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsDelayed(Boolean isDelayed) {
		this.isDelayed = isDelayed;
	}

	public void setType(String type) {
		this.type = type;
	}
}
