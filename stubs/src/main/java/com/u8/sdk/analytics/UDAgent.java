// Stand-in for the U8 framework (the host): its analytics agent; prints and keeps each submitted record.
package com.u8.sdk.analytics;

import android.app.Activity;

import com.u8.sdk.UserExtraData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UDAgent {
    private static UDAgent instance;
    private final List<String> records = new ArrayList<>();

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    /**
     * The activity is ignored. Unlike the real agent, records are only printed and kept in memory,
     * never sent.
     */
    public void submitUserInfo(Activity context, UserExtraData data) {
        String record = data.getEventId() + " type=" + data.getDataType() + " " + data.getEventData();
        records.add(record);
        System.out.println("UDAgent: " + record);
    }

    public List<String> getRecords() {
        return Collections.unmodifiableList(records);
    }
}
