/*
 * Holds a code and a plain String as data, with no message.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class UserPhotoTemp {
    private int code;
    private String data;
}
