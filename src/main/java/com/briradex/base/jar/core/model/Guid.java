package com.briradex.base.jar.core.model;

import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.server.UID;

/**
 * Equality, hashing and ordering all go through toString(), so two instances with the same text
 * count as the same id.
 */
public class Guid implements Serializable, Comparable {

    // This prefix identifies the host on which the guid was created
    static String hostPrefix = localHostPrefix();
    private String value;

    public Guid() {
        value = hostPrefix + ":" + new UID();
    }

    public Guid(String value) {
        if (value == null) {
            throw new NullPointerException("Cannot create guid with a null value");
        }
        // Surrounding whitespace is dropped, so " x " and "x" make equal guids.
        this.value = value.trim();
    }

    public static void main(String[] args) {
        System.out.println(new Guid());
    }

    private static String localHostPrefix() {
        String address = null;
        try {
            byte[] ipaddr = InetAddress.getLocalHost().getAddress();
            StringBuffer adrbuff = new StringBuffer();
            for (int i = 0; i < ipaddr.length; i++) {
                String s = Integer.toHexString(ipaddr[i]);
                // A negative byte widens to a signed int, e.g. -64 becomes "ffffffc0", and only
                // the last two digits "c0" are kept. Bytes below 16 get a leading zero, so each
                // byte gives two digits.
                if (ipaddr[i] < 0) {
                    adrbuff.append(s.substring(s.length() - 2));
                } else {
                    adrbuff.append(ipaddr[i] < 16 ? "0" + s : s);
                }
            }

            address = adrbuff.toString();
        } catch (Exception ignore) {
        }

        return address;
    }

    public boolean isEmpty() {
        return value == null || value.trim().length() == 0;
    }

    public int compareTo(Object object) {
        if (object instanceof Guid || object instanceof String) {
            return object.toString().compareTo(this.toString());
        } else {
            throw new ClassCastException("Can only compare Guid to Guid or String");
        }
    }

    public boolean equals(Object obj) {
        // Only another Guid can match here. compareTo also accepts a String, but equals against a
        // String is always false.
        if (obj instanceof Guid) {
            return this.toString().equals(obj.toString());
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.toString().hashCode();
    }

    public String toString() {
        return value;
    }
}
