/*
 * Holds one parent row of the cache list for a multi-type adapter: a name, an m3u8 flag, and two
 * growing lists of positions and okgo Progress records. The constructor seeds the position list
 * with its first entry.
 */
package vip.mae.ui.act.course.download;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.model.Progress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存界面 父level Adapter数据源
 */

public class BlockBean implements MultiItemEntity,  Serializable {

    private String name; //左边的父level
    private boolean isM3u8;
    private List<Integer> position = new ArrayList<>(); //需要对progress 进行更新的位置
    private List<Progress> progress = new ArrayList<>(); //所有右面的progress

    public BlockBean(String name, boolean isM3u8, int position) {
        this.name = name;
        this.isM3u8 = isM3u8;
        this.position.add(position);
    }


    public boolean isM3u8() {
        return isM3u8;
    }

    public void setM3u8(boolean m3u8) {
        isM3u8 = m3u8;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Progress> getProgress() {
        return progress;
    }

    /**
     * Appends rather than replaces, so each call adds one more Progress to the list.
     */
    public void setProgress(Progress progress) {
        this.progress.add(progress);
    }

    public List<Integer> getPosition() {
        return position;
    }

    /**
     * Appends another position; earlier positions stay in the list.
     */
    public void setPosition(int s) {
        this.position.add(s);
    }

    @Override
    public int getItemType() {
        // Every instance reports the same fixed view type, 2.
        return 2;
    }
}
