/*
 * Home-page notice model: parse copies content, action, the hasTimes count and the blueBar label,
 * and optString and optInt turn missing keys into "" and 0.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoNoticeInfo extends OfoBaseObject {

    public String content; // String　在首页红包下面的提示语
    public String action; // OFO提供的url(每个action给一个链接,没有就填空不跳转)
    public int freePledgeTimes; // 剩余免费押车的次数
    public String formLabel;

    @Override
    protected void parse(JSONObject jsonObject) {
        if(jsonObject != null) {
            content = jsonObject.optString("content");
            action = jsonObject.optString("action");
            // 剩余免费押车的次数
            freePledgeTimes = jsonObject.optInt("hasTimes");
            //首页蓝色标签
            formLabel = jsonObject.optString("blueBar");
        }
    }

}
