/*
 * Lazily created singleton that holds two fixed option lists: what users hope to get (eight
 * entries) and why they shoot (six entries). Each entry starts unselected and has a picture URL.
 * The getters return the live lists, so a change made by one caller, such as a selection flag, is
 * seen by every other. addData and clearData touch only the hope list.
 */
package vip.mae.ui.askquestion;

import java.util.ArrayList;
import java.util.List;

public class HopeDataManager {
    private static HopeDataManager instance;
    private List<HopeEntity> hopeList = new ArrayList<>();
    private List<HopeEntity> wantList = new ArrayList<>();

    /**
     * The list order here is the display order for any caller that shows the lists as returned.
     */
    private HopeDataManager() {
        //初始化数据
        hopeList.add(new HopeEntity("拍照打卡找机位", false, "https://pic.photo-school.example/item_pz.png"));
        hopeList.add(new HopeEntity("相机使用说明书", false, "https://pic.photo-school.example/item_xj.png"));
        hopeList.add(new HopeEntity("照片点评", false, "https://pic.photo-school.example/item_zp.png"));
        hopeList.add(new HopeEntity("器材选择", false, "https://pic.photo-school.example/item_qc.png"));
        hopeList.add(new HopeEntity("新手入门知识-书籍", false, "https://pic.photo-school.example/item_xss.png"));
        hopeList.add(new HopeEntity("新手入门知识-视频", false, "https://pic.photo-school.example/item_xs.png"));
        hopeList.add(new HopeEntity("摄影小红书变现", false, "https://pic.photo-school.example/item_sy.png"));
        hopeList.add(new HopeEntity("人像风光等专项进阶", false, "https://pic.photo-school.example/item_rx.png"));


        wantList.add(new HopeEntity("兴趣爱好", false, "https://pic.photo-school.example/item_xq.png"));
        wantList.add(new HopeEntity("生活旅行记录", false, "https://pic.photo-school.example/item_sh.png"));
        wantList.add(new HopeEntity("成为约拍摄影师", false, "https://pic.photo-school.example/item_cw.png"));
        wantList.add(new HopeEntity("成立摄影工作室", false, "https://pic.photo-school.example/item_cl.png"));
        wantList.add(new HopeEntity("个人能力提升", false, "https://pic.photo-school.example/item_gr.png"));
        wantList.add(new HopeEntity("工作需要", false, "https://pic.photo-school.example/item_gz.png"));
    }

    /**
     * The instance is built on the first call and then kept for the life of the process, along
     * with any changes made to its lists.
     */
    public static HopeDataManager getInstance() {
        if (instance == null) {
            instance = new HopeDataManager();
        }

        return instance;
    }


    /**
     * Returns the stored list itself, not a copy.
     */
    public List<HopeEntity> getHopeList() {
        return hopeList;
    }

    public List<HopeEntity> getWantList() {
        return wantList;
    }

    /**
     * Appends to the hope list only.
     */
    public void addData(HopeEntity entity) {
        hopeList.add(entity);
    }

    /**
     * Empties only the hope list. Since the instance is shared, later callers see it empty until
     * something adds entries again.
     */
    public void clearData() {
        hopeList.clear();
    }
}
