/*
 * Copies the resultStatus and result entries out of a string map into two read-only fields.
 */
package vip.mae.entity;

import java.util.Map;

import lombok.Getter;

@Getter
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        // An absent key leaves the field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }
}
