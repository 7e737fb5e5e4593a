/*
 * Holds red-packet settings parsed from a JSON object: a sequence number, a text field, a gap, a
 * probability and five counts named once, two, there, four and five. fromJson stores the raw
 * values through the setters, and the gap is adjusted only when getGap reads it.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfig {
    private int currentRedPacketSeq;
    private String documents;
    private int five;
    private int four;
    private int gap;
    private int once;
    private int probability;
    private int there;
    private int two;


    //负值时使用默认间隔 60
    public int getGap() {
        // Zero is not treated as negative. A gap of 0, which is also what a missing "gap" key
        // yields, returns 0. A gap of -5 returns 60 and a gap of 30 returns 30.
        return gap < 0 ? 60 : gap;
    }

    public int getProbability() {
        return probability;
    }

    public int getOnce() {
        return once;
    }

    public int getTwo() {
        return two;
    }

    public int getFour() {
        return four;
    }

    public int getThere() {
        return there;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public String getDocuments() {
        return documents;
    }

    public int getFive() {
        return five;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public void setThere(int there) {
        this.there = there;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setFour(int four) {
        this.four = four;
    }

    /**
     * Returns null for null or "" input, and for text that is not a JSON object after printing the
     * exception. Absent keys give 0 for the int fields and "" for documents.
     */
    public static RedPacketConfig fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            JSONObject obj = new JSONObject(value);
            RedPacketConfig config = new RedPacketConfig();
            config.setCurrentRedPacketSeq(obj.optInt("currentRedPacketSeq"));
            config.setDocuments(obj.optString("documents"));
            config.setFive(obj.optInt("five"));
            config.setFour(obj.optInt("four"));
            // The raw gap is kept here even when negative; the default of 60 applies only inside
            // getGap.
            config.setGap(obj.optInt("gap"));
            config.setOnce(obj.optInt("once"));
            config.setProbability(obj.optInt("probability"));
            config.setThere(obj.optInt("there"));
            config.setTwo(obj.optInt("two"));

            return config;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }
}
