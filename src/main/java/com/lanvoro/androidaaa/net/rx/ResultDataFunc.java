package com.lanvoro.androidaaa.net.rx;

import com.lanvoro.androidaaa.entity.ResultEntity;

import rx.functions.Func1;

/**
 * Unwraps the data of a result, failing with its message when the status is not "1".
 */

public class ResultDataFunc<T> implements Func1<ResultEntity<T>, T> {
    /**
     * A null status also fails, since the comparison starts from the literal "1". The thrown
     * message is getMsg() and may itself be null.
     */
    @Override
    public T call(ResultEntity<T> tResult) {
        if (!"1".equals(tResult.getStatus())) {
            throw new RuntimeException(tResult.getMsg());
        }
        return tResult.getData();
    }
}
