/*
 * Server reply: status code, message and the list of pictures.
 */
package vip.mae.ui.act.filter;

import java.util.List;

import lombok.Data;

@Data
public class PicScreens {
    private int code;
    private String msg;
    private List<PicScreen> data;
}
