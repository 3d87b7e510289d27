/*
 * Retrofit endpoints returning RxJava Flowables: one receives a task by type and id, the other
 * queries status for a task type.
 */
package com.veldevia.base.rx;

import com.veldevia.base.bean.TaskStatusBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {




    @GET("/api/task/receive")
    Flowable<Object> receiveTask(@Query("task_type") int taskType, @Query("task_id") int taskId);

    @GET("api/task/status")
    Flowable<TaskStatusBean> queryTaskStatus(@Query("task_type") int taskType);

}
