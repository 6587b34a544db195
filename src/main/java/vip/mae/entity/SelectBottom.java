/*
 * Wraps the index of the selected bottom navigation tab. The only constructor requires that index.
 */
package vip.mae.entity;

/**
 * @描述: 切换底部的导航栏
 */
public class SelectBottom {
    private int bottomIndex;

    public int getBottomIndex() {
        return bottomIndex;
    }

    public void setBottomIndex(int bottomIndex) {
        this.bottomIndex = bottomIndex;
    }

    public SelectBottom(int bottomIndex) {
        this.bottomIndex = bottomIndex;
    }
}
