package com.lanvoro.androidaaa.ui.mvp.model;

/**
 * The uploads of FileRepository, as the profile editor (avatar) asks for them.
 */
public class UploadRepository extends FileRepository {
}
