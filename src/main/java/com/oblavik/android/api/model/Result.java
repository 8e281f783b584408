package com.oblavik.android.api.model;

/**
 * The server's envelope: {"result": code, "message": text, "data": payload}. Code 0 is success,
 * 401 an invalid token.
 */
public class Result<T> {

    public static final int SUCCESS = 0;
    public static final int TOKEN_INVALID = 401;

    private int result;
    private String message;
    private T data;

    public Result() {
    }

    public Result(int result, String message, T data) {
        this.result = result;
        this.message = message;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return result == SUCCESS;
    }
}
