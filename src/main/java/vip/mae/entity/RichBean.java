/*
 * Holds a text and an image string. isImg() is true whenever img is not null, even if text is also
 * set.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class RichBean {
    private String text;
    private String img;

    public RichBean() {
    }

    public RichBean(String img) {
        this.img = img;
    }

    public boolean isImg() {
        return img != null;
    }
}
