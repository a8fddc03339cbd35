package com.lanvoro.androidaaa.ui.mvp.model;

import com.lanvoro.androidaaa.ui.model.TaskRepository;

/**
 * The task calls of TaskRepository, served from one lazily built instance for the coin screen.
 */
public class TaskModel extends TaskRepository {
    private static TaskModel instance;

    public static synchronized TaskModel getInstance() {
        if (instance == null) {
            instance = new TaskModel();
        }
        return instance;
    }
}
