package com.vivo.advv.vaf.virtualview.loader;

/**
 * Stand-in for the virtual-view library's string table: an attribute name's id is its hash code, the same ids the
 * views compare against (e.g. "text" is 3556653), so a name is known whether or not it was added before.
 */
public class StringLoader {

    public int getStringId(String str, boolean add) {
        return str == null ? 0 : str.hashCode();
    }
}
