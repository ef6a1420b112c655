/*
 * File entry for a listing that sorts by name, treats a leading dot as hidden, and reports whether
 * it is a directory from its public flag.
 */
package cn.briradex.ecp_android.im.group.model;

import android.graphics.drawable.Drawable;

public class SDCardFile implements Comparable<SDCardFile> {

    public String fileName;
    public Drawable drawable;
    public boolean isDirectory;

    public int compareTo(SDCardFile another) {
        return fileName.compareTo(another.fileName);
    }

    public boolean isHidden() {
        return fileName.startsWith(".");
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
