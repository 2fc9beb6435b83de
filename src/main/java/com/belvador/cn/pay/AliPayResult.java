package com.belvador.cn.pay;

/**
 * Reads an Alipay SDK result string of the form resultStatus={9000};memo={...};result={...}.
 * resultStatus "9000" means paid; anything else, or a string without it (null status), did not pay.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(String rawResult) {
        String prefix = "resultStatus={";
        int start = rawResult == null ? -1 : rawResult.indexOf(prefix);
        if (start >= 0) {
            int from = start + prefix.length();
            int end = rawResult.indexOf('}', from);
            if (end >= 0) {
                resultStatus = rawResult.substring(from, end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
