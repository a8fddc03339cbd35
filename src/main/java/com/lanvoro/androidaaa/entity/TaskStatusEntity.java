/*
 * Bundles a UserEntity with a FirstTask and a DayTask through plain accessors that store and
 * return the given references. Each starts null, so callers must check before dereferencing.
 */
package com.lanvoro.androidaaa.entity;

public class TaskStatusEntity {

    private UserEntity user_info;
    private FirstTask first_task;
    private DayTask day_task;

    public DayTask getDay_task() {
        return day_task;
    }

    public FirstTask getFirst_task() {
        return first_task;
    }

    public UserEntity getUser_info() {
        return user_info;
    }

    public void setDay_task(DayTask day_task) {
        this.day_task = day_task;
    }

    public void setFirst_task(FirstTask first_task) {
        this.first_task = first_task;
    }

    public void setUser_info(UserEntity user_info) {
        this.user_info = user_info;
    }
}
