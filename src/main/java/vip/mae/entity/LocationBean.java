/*
 * Holds a lat and lng pair of doubles; its only constructor takes both.
 */
package vip.mae.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LocationBean {
    private double lat;
    private double lng;
}
