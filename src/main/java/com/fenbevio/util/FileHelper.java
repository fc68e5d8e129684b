/*
 * Makes a random UUID string without hyphens, 32 hex characters.
 */
package com.fenbevio.util;

import java.util.UUID;

/**
 * 文件名工具
 */
public class FileHelper {
    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
