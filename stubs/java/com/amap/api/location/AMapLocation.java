package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location fix: an android.location.Location with its place names.
 */
public class AMapLocation extends Location {
    private String country = "", province = "", city = "", address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * Fixed at 0 here, AMap's success code; the real class reports failures with nonzero codes.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    void setPlace(String country, String province, String city, String address) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
