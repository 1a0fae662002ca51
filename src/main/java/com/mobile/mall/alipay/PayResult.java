package com.mobile.mall.alipay;

/**
 * 支付宝支付结果: the text PayTask.pay returns, e.g.
 * resultStatus={9000};memo={...};result={...}. Each getter gives the text inside the braces of
 * its key, or null when the key is absent. 9000 = paid, 8000 = being processed.
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The value of key runs from "key={" to the last "}" before the next key (or the end), so
     * braces and semicolons inside the value are kept.
     */
    private static String getValue(String raw, String key) {
        int start = find(raw, key, 0);
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = raw.length();
        for (String other : KEYS) {
            int next = find(raw, other, start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        int close = raw.lastIndexOf('}', end - 1);
        return close >= start ? raw.substring(start, close) : raw.substring(start, end);
    }

    /** Index of "key={" at the start of the text or after a ';', from the given index on. */
    private static int find(String raw, String key, int from) {
        String token = key + "={";
        int index = raw.indexOf(token, from);
        while (index > 0 && raw.charAt(index - 1) != ';') {
            index = raw.indexOf(token, index + 1);
        }
        return index;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
