/*
 * Wraps one city name; its only constructor takes that name.
 */
package vip.mae.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CityName {
    private String name;
}
