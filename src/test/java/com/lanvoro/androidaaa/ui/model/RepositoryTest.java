package com.lanvoro.androidaaa.ui.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.Backend;
import com.lanvoro.androidaaa.net.rx.CallbackSubscriber;
import com.lanvoro.androidaaa.net.rx.ResultCallback;
import com.lanvoro.androidaaa.ui.mvp.model.FileRepository;
import com.lanvoro.androidaaa.upload.MediaUploader;
import com.lanvoro.androidaaa.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    private final List<Object> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    private <T> void subscribe(Observable<T> observable) throws Exception {
        observable.subscribe(new CallbackSubscriber<>(new ResultCallback<T>() {
            @Override
            public void onNext(T t) {
                results.add(t);
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e == null ? null : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !errors.isEmpty();
            }
        });
    }

    @Test
    public void aSuccessfulCallDeliversItsData() throws Exception {
        subscribe(new BindRepository().checkMobile("13900000001"));
        assertEquals(1, results.size());
        assertEquals(Collections.singletonList((String) null), errors);
    }

    @Test
    public void aFailedCallReportsTheServersMessage() throws Exception {
        subscribe(new LoginRepository().loginWithPassword("13900000002", Md5Util.md5("123456")));
        assertEquals(0, results.size());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("未注册") || errors.get(0).contains("错误"));
    }

    @Test
    public void mediaUploaderStoresAFileThatCanBeFetchedBack() throws Exception {
        subscribe(new FileRepository().getUploadToken());
        String token = (String) results.get(0);
        byte[] bytes = "voice clip bytes".getBytes("UTF-8");
        File file = new File(App.getInstance().getCacheDir(), "clip.amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        results.clear();
        errors.clear();
        subscribe(new MediaUploader(Collections.singletonList(file.getPath())).upload(token, file.getPath()));
        String url = (String) results.get(0);
        assertTrue(url, url.startsWith(App.getInstance().getString(com.lanvoro.androidaaa.R.string.api_base_url) + "files/"));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(bytes.length, connection.getContentLength());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0; ) {
            fetched.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(bytes, fetched.toByteArray());
    }
}
