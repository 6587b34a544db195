/* Stand-in for BRVAH 2.x (com.chad.library.adapter.base), not served by any registry. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
