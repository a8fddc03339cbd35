/*
 * Records microphone audio with AAC into a timestamped file under AppConfig.audioPath, through a
 * shared instance with start and stop. start creates the file and the recorder only when external
 * storage is mounted. The recording flag guards against starting twice and against stopping when
 * nothing was started. stop releases and nulls the recorder, so each later start builds a fresh
 * one and a new file, and getFilePath gives the latest file.
 */
package com.lanvoro.androidaaa.tool.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import com.lanvoro.androidaaa.common.config.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制
 */
public class AudioRecorder {

    /**
     * 音频格式
     */
    private final String extension = ".mp3";
    private final String prefix = "trex_";
    private File outputDir;
    private File file;
    private MediaRecorder recorder;
    private static AudioRecorder instance;
    private String fileName;
    /**
     * 是否已经开始录制了
     */
    private boolean recording = false;

    public AudioRecorder() {

    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * 开始录制
     */
    public void start() {
        String state = Environment.getExternalStorageState();
        try {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                outputDir = new File(AppConfig.audioPath);
                outputDir.mkdirs();
                // The name is "trex_" plus the current millisecond count plus ".mp3".
                fileName = prefix + System.currentTimeMillis() + extension; // 音频文件

                file = new File(outputDir, fileName);
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        /**
         * SD卡不存在 没有文件路径 不录制
         */
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (recorder == null) {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder, all before
            // setOutputFile and prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // While a recording is running, the recorder is left as it is.
        if (!recording) {
            try {
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // 准备或开始失败的录音机不能再用
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 停止录制
     */
    public void stop() {
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止时还没有录到数据
                e.printStackTrace();
            }
            // A stopped MediaRecorder would need full reconfiguration, so it is released and the
            // next start creates a new one.
            recorder.release();
            recorder = null;
            recording = false;
        }
    }

    public String getFilePath() {
        // Valid only after start has created a file; before that, file is null.
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }
}
