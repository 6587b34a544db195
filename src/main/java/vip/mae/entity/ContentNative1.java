/*
 * Wraps a code, a msg and one CameraLibDataBean payload.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class ContentNative1 {
    private int code;
    private String msg;
    private CameraLibDataBean data;
}
