/*
 * Nearby-bicycles response. parse reads the total count, converts the bicycles and redPacketAreas
 * arrays through OfoJSONHelper by passing a fresh item of each type, reads redPacketInfo as a list
 * of strings, and reads the redPacketTips URL.
 */
package com.didi.ofo.business.model;

import com.didi.ofo.business.utils.OfoJSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfoNearByBicycles extends OfoBaseObject {

    public ArrayList<OfoBicycle> bicycles;
    public ArrayList<OfoRedPacket> redPackets;   //红包详情列表
    public int total;//附近可用单车的数量
    public List<String> redPacketLabels;
    public String redPacketH5Url;   //计费信息url

    @Override
    public void parse(JSONObject jsonObject) {
        total = jsonObject.optInt("total");
        JSONArray jsonArray = jsonObject.optJSONArray("bicycles");
        // Each list is assigned only when its array is present, so a missing array leaves the
        // field null rather than empty.
        if (jsonArray != null) {
            bicycles = new OfoJSONHelper<OfoBicycle>().parseJSONArray(
                    jsonArray, new OfoBicycle());
        }

        //获取红包的基本信息
        JSONArray jsonRps = jsonObject.optJSONArray("redPacketAreas");
        if (jsonRps != null) {
            redPackets = new OfoJSONHelper<OfoRedPacket>().parseJSONArray(
                    jsonRps, new OfoRedPacket());
        }

        //获取适用红包类型
        JSONArray jsonRpInfos = jsonObject.optJSONArray("redPacketInfo");
        if (jsonRpInfos != null) {
            redPacketLabels = OfoJSONHelper.parseJSONArrayString(jsonRpInfos);
        }
        //获取计费信息URL
        redPacketH5Url = jsonObject.optString("redPacketTips");
    }
}
