/*
 * Event value with image, start time, location and a nested Info holding the name. The constructor
 * creates the Info itself, so getInfo() is non-null for events built here.
 */
package com.garrilin.streannott.model.reseller;

/**
 * An event with its portrait image, start (epoch ms), location and info.
 */
public class Event {

    private String portraitImage;
    private long eventStart;
    private String location;
    private Info info;

    public Event(String portraitImage, long eventStart, String location, String name) {
        this.portraitImage = portraitImage;
        this.eventStart = eventStart;
        this.location = location;
        this.info = new Info();
        // The outer class can write Info's private field directly, which is why Info needs no
        // setter.
        this.info.name = name;
    }

    public String getPortraitImage() {
        return portraitImage;
    }

    public long getEventStart() {
        return eventStart;
    }

    public String getLocation() {
        return location;
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // Reads info.name, for example "Event{Final, Arena, 1700000000000}".
        return "Event{" + info.name + ", " + location + ", " + eventStart + "}";
    }

    public static class Info {

        private String name;

        public String getName() {
            return name;
        }
    }
}
