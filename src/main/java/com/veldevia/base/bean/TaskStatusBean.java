package com.veldevia.base.bean;

import java.io.Serializable;

/**
 * Whether a points task can be claimed (status), for how many points.
 */
public class TaskStatusBean implements Serializable {

    private boolean status;
    private int point;
    private int task_id;

    public boolean isStatus() {
        return status;
    }

    public int getPoint() {
        return point;
    }

    public int getTask_id() {
        return task_id;
    }
}
