package com.galleza.lovepiggy;

public class Rc4 {
    public static byte[] crypt(byte[] data, String secret) {
        // Build a new S box based on the key.
        byte[] sbox = buildSbox(secret);

        byte[] newData = new byte[data.length];

        // 对明文消息进行加密或解密，并将加密或解密后得到的密文消息放到新数组中
        int i = 0;
        int j = 0;
        for (int index = 0; index < data.length; index++) {
            i = (i + 1) & 0xFF;
            j = ((sbox[i] & 0xFF) + j) & 0xFF;

            // Swap sbox[i] with sbox[j].
            byte temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;

            // 生成字节流密钥（密钥流）
            int t = ((sbox[i] & 0xFF) + (sbox[j] & 0xFF)) & 0xFF;
            byte key = sbox[t];
            // 与数据异或，完成加密或解密
            newData[index] = (byte) (data[index] ^ key);
        }

        return newData;
    }

    /**
     * 初始化S盒
     */
    private static byte[] buildSbox(String secret) {
        // 初始化 S 盒
        byte[] sbox = new byte[256];

        // 填充 sbox 数组使其内容为 0 到 255
        for (int i = 0; i < 256; i++) {
            sbox[i] = (byte) i;
        }

        // 对密钥进行编码
        byte[] keyBytes = secret.getBytes();
        if (keyBytes.length == 0) {
            return null;
        }

        // 对数组进行重新排列生成新的 sbox 数组
        int i = 0;
        int j = 0;
        for (int index = 0; index < 256; index++) {
            j = ((keyBytes[i] & 0xFF) + (sbox[index] & 0xFF) + j) & 0xFF;
            // 交换 sbox[index] 与 sbox[j]
            byte temp = sbox[index];
            sbox[index] = sbox[j];
            sbox[j] = temp;
            i++;
            i %= keyBytes.length;
        }

        return sbox;
    }
}
