package vip.mae.ui.act.filter;

import lombok.Data;

/**
 * One picture of the screened ("筛选") picture lists, as the server sends it; rl and hasPhoto are
 * set on the phone (liked, taken).
 */
@Data
public class PicScreen {
    private int id;
    private String picName;
    private String picUrl;
    private int distance;
    private int width;
    private int height;
    private String is_pay;
    private String type_star;
    private String type_type;
    private String jump_type;
    private String url;
    private boolean rl;
    private boolean hasPhoto;
}
