// Stand-in for the U8 framework (the host): the game's description of a rewarded-video request.
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private Map<String, Object> eventData;

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }
}
