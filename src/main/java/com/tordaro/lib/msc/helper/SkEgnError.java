/*
 * Carries an evaluation error code and a user-facing message; codes 1 to 3 get preset messages,
 * and any other code passed alone gets a generic one.
 */
package com.tordaro.lib.msc.helper;

public class SkEgnError {

    private int code;
    private String message = "";

    public SkEgnError(int code){
        String temp;
        switch (code){
            case 1:
                temp = "链接建立失败，请稍后再试";
                break;
            case 2:
                temp = "连接超时，请稍后再试";
                break;
            case 3:
                temp = "服务器错误，请稍后再试";
                break;
            default:
                temp = "未知错误，请稍后再试";
                break;
        }
        this.code = code;
        message = temp;
    }

    public SkEgnError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * code stays 0 here, which ChoiceHelper routes to its generic onError branch.
     */
    public SkEgnError(String errMsg) {
        this.message = errMsg;
    }

    public String getMessage(){
        return message;
    }

    public int getCode() {
        return code;
    }
}
