/*
 * A location held as text fields, compared by value: equals and hashCode cover all eight fields,
 * so two instances with the same coordinates and region are interchangeable as map keys. toString
 * prints only six of them.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A location: coordinates as text and the region it lies in. Every field is "" until set.
 */
public class LocationInfo {

    public String latitude = "";
    public String longitude = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String adCode = "";
    public String cityCode = "";

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal instances hash alike.
        return Objects.hash(latitude, longitude, country, province, city, district, adCode, cityCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails this check and returns false; subclasses can compare equal.
        if (!(o instanceof LocationInfo)) {
            return false;
        }
        LocationInfo other = (LocationInfo) o;
        // Objects.equals lets a field set to null compare without throwing; two nulls count as
        // equal.
        return Objects.equals(latitude, other.latitude) && Objects.equals(longitude, other.longitude)
                && Objects.equals(country, other.country) && Objects.equals(province, other.province)
                && Objects.equals(city, other.city) && Objects.equals(district, other.district)
                && Objects.equals(adCode, other.adCode) && Objects.equals(cityCode, other.cityCode);
    }

    @NonNull
    @Override
    public String toString() {
        // adCode and cityCode are not printed, so two unequal instances can print the same text.
        return "LocationInfo(latitude=" + latitude + ", longitude=" + longitude + ", country=" + country
                + ", province=" + province + ", city=" + city + ", district=" + district + ")";
    }
}
