package com.to.base.network;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Utils {
    private static final String ALGORITHM = "HmacSHA1";

    /**
     * getBytes uses the platform default charset for both key and data, so non-ASCII input depends
     * on the device. The result is the raw 20-byte MAC.
     */
    public static byte[] hmacSha1(final String data, final String key)
            throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);// 生成一个指定 Mac 算法 的 Mac 对象
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), mac.getAlgorithm()); // 生成一个指定 Mac算法 的 秘密密钥
        mac.init(secretKey); // 用秘密密钥初始化 Mac对象
        byte[] macData = mac.doFinal(data.getBytes()); // 完成 Mac操作,创建MAC
        return macData;
    }

}
