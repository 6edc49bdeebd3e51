/*
 * Parcelable event record made only through its one-shot Builder. The record holds a type, a
 * timestamp string and an optional attribute array. Builder setters fill a private Event, and
 * build hands that Event over and detaches it, so later setter calls fail the null check. Parcel
 * reads and writes use the same field order so events can travel between Android components.
 */
package com.cs.bd.prinerel.data.http.model.vrf;

import android.os.Parcel;
import android.os.Parcelable;

import util.Checks;

public class Event implements Parcelable {

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Defaults to creation time in epoch milliseconds as a decimal string unless Builder.eventTime
     * overrides it.
     */
    private String eventTime = String.valueOf(System.currentTimeMillis());
    private String type;

    /**
     * 长度限定为20
     */
    private String[] attributes;

    private Event(String type) {
        this.type = type;
    }

    /**
     * Must read in the order writeToParcel writes: type, eventTime, then attributes.
     */
    public Event(Parcel in) {
        type = in.readString();
        eventTime = in.readString();
        attributes = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getAttributes() {
        return attributes;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(eventTime);
        dest.writeStringArray(attributes);
    }

    public static class Builder {

        private Event event;

        public Builder(String type) {
            event = new Event(type);
        }

        /**
         * Guards setters after build, which sets event to null.
         */
        private void check() {
            Checks.checkNotNull(event, "Can not call other method after calling method build");
        }

        public Builder attributes(String[] attributes) {
            check();
            // Null is accepted; a non-null array may have at most 20 elements, so length 21 is
            // rejected.
            Checks.checkArgument(attributes == null || attributes.length < 21, "attributes长度不能超过20");
            event.attributes = attributes;
            return this;
        }

        /**
         * A second call returns null, since the first call cleared the field.
         */
        public Event build() {
            Event e = event;
            event = null;
            return e;
        }

        public Builder eventTime(long eventTime) {
            check();
            event.eventTime = String.valueOf(eventTime);
            return this;
        }
    }
}
