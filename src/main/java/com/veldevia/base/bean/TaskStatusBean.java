package com.veldevia.base.bean;

import java.io.Serializable;

/**
 * Reply of the task status query: whether the points of the task can be claimed, how many, and
 * the task's id.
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
