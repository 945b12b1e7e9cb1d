/*
 * Contract for the request tasks; start begins each task's work.
 */
package com.talvirio.overseas.center.sdk.task;

/**
 * 任务
 */
public interface BaseTask {

    void start();
}
