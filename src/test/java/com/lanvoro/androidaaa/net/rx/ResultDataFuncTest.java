/*
 * Checks that ResultDataFunc returns the data of a Gson-parsed ResultEntity whose status is 1, and
 * otherwise throws a RuntimeException carrying msg.
 */
package com.lanvoro.androidaaa.net.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvoro.androidaaa.entity.ResultEntity;

import org.junit.Test;

public class ResultDataFuncTest {

    private static ResultEntity<String> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<ResultEntity<String>>() { }.getType());
    }

    @Test
    public void statusOneGivesTheData() {
        assertEquals("42", new ResultDataFunc<String>().call(parse("{\"status\":\"1\",\"msg\":\"\",\"data\":\"42\"}")));
        // A numeric status of 1 is accepted as well as the string "1", and the msg key may be
        // missing.
        assertEquals("7", new ResultDataFunc<String>().call(parse("{\"status\":1,\"data\":\"7\"}")));
    }

    @Test
    public void otherStatusFailsWithTheMessage() {
        // A missing status fails in the same way as "0".
        for (String json : new String[]{"{\"status\":\"0\",\"msg\":\"密码错误\"}", "{\"msg\":\"密码错误\"}"}) {
            try {
                new ResultDataFunc<String>().call(parse(json));
                fail(json);
            } catch (RuntimeException e) {
                assertEquals("密码错误", e.getMessage());
            }
        }
    }
}
