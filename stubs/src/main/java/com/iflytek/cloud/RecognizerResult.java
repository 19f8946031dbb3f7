// Stand-in for the iFlytek speech SDK's RecognizerResult: the recognised text, in the result type asked for.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
