/*
 * Holds a single uptoken string, with no code or message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class UploadImage {
    private String uptoken;
}
