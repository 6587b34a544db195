/* Stand-in for BRVAH 2.x (com.chad.library.adapter.base), not served by any registry: an item
   that BaseMultiItemQuickAdapter can expand into its sub items. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
