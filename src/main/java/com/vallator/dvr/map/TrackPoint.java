/*
 * Holds one position fix copied from a marineapi PositionEvent: latitude, longitude, altitude,
 * speed, course, and the NMEA date and time. The constructor sets every numeric field to 0.0, so
 * the getters return a value before any setter runs; time and date stay null until they are set.
 * getAltitude unboxes to a primitive double, so reading it after setAltitude(null) throws
 * NullPointerException.
 */
package com.vallator.dvr.map;

public class TrackPoint {
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private Double speed;
    private Double course;
    private net.sf.marineapi.nmea.util.Time time;
    private net.sf.marineapi.nmea.util.Date date;

    public TrackPoint() {
        longitude = 0.0;
        latitude = 0.0;
        speed = 0.0;
        altitude = 0.0;
        course = 0.0;
    }

    public void setTime(net.sf.marineapi.nmea.util.Time time) {
        this.time = time;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }
    public Double getSpeed(){
        return speed;
    }

    public net.sf.marineapi.nmea.util.Time getTime() {
        return time;
    }

    public void setDate(net.sf.marineapi.nmea.util.Date date) {
        this.date = date;
    }

    public Double getCourse() {
        return course;
    }

    public double getAltitude() {
        return altitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setCourse(Double course) {
        this.course = course;
    }

    public net.sf.marineapi.nmea.util.Date getDate() {
        return date;
    }
}
