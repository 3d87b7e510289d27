/*
 * Collectable item contract: collected flag plus id, integer type and name.
 */
package com.veldevia.lib.base.bean.collect;

public interface CollectBean {
    boolean isCollected();
    void setCollected(boolean isCollected);
    String getCollectId();
    int getCollectType();
    String getCollectName();
}
