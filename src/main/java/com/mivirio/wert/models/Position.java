package com.mivirio.wert.models;

/**
 * A device position exchanged with the positions server: sent from the last known location and
 * read back from the server's position messages.
 */
public class Position {
    private String deviceId;
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private double course;
    private double accuracy;
    private long fixTime;

    public Position(String deviceId, android.location.Location location) {
        this.deviceId = deviceId;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.course = location.getBearing();
        this.accuracy = location.getAccuracy();
        this.fixTime = location.getTime();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getFixTime() {
        return fixTime;
    }
}
