/*
 * Returns the MD5 digest of a string as lowercase hex.
 */
package com.briradex.base.jar.core.tools;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across platforms.
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer("");

            for (int i = 0; i < digest.length; i++) {
                int a = digest[i];

                // Bytes are signed; -1 becomes 255 and prints as "ff".
                if (a < 0) {
                    a += 256;
                }

                // Pads values under 16, e.g. 10 gives "0a", so the result stays 32 characters.
                if (a < 16) {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString(a));
            }

            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void printSample(String[] args) {
        System.out.println(Md5Util.md5("123"));
    }
}
