/*
 * Resolves file names to MIME types, asking the platform MimeTypeMap first and falling back to a
 * local map, and looks up drawable ids for icons by key.
 */
package cn.briradex.ecp_android.im.group.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    private Map<String, String> mMimeTypes = new HashMap<String, String>();
    private Map<String, Integer> mIcons = new HashMap<String, Integer>();

    public void put(String mimeType, String value, int drawableResId) {
        put(mimeType, value);
        mIcons.put(value, drawableResId);
    }

    public void put(String mimeType, String value) {
        String ext = value.toLowerCase();
        mMimeTypes.put(mimeType, ext);
    }

    public String getMimeType(String filename) {
        String type = null;
        String extension = FileUtils.getExtension(filename);

        if (extension.length() > 0) {
            // substring(1) drops the first character, which is the leading dot when the extension
            // carries one, before the platform lookup.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (type != null) {
                return type;
            }
        }

        extension = extension.toLowerCase();
        type = mMimeTypes.get(extension);

        if (type == null) {
            // Unknown extensions resolve to the wildcard type, never null.
            type = "*/*";
        }

        return type;
    }

    public int getIcon(String mimeType) {
        Integer resId = mIcons.get(mimeType);

        if (resId == null) {
            // 0 is returned when no icon was registered under this key.
            return 0;
        }

        return resId;
    }
}
