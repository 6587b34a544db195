/*
 * Holds a response's message, status code and point id, with Lombok-generated accessors.
 */
package vip.mae.ui.zhaojiwei.entity;

import lombok.Data;

@Data
public class AddPoint {

    private String msg;
    private int code;
    private int pointid;
}
