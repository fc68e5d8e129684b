/*
 * Mirrors the getToken response JSON, so field names match its keys.
 */
package com.fenbevio.bean;

/**
 * getToken 接口的返回：视频id与上传凭证、上传地址
 */
public class TokenBean {
    public Result result;

    public static class Result {
        public String VideoId;
        public String UploadAuth;
        public String UploadAddress;
    }
}
