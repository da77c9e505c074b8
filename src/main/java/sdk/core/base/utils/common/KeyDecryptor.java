/*
 * decryptWithKey hands back the text argument itself, so a null text yields null whatever key is
 * passed.
 */
package sdk.core.base.utils.common;

// Stand-in for the hidden-string decoder: gives the text back unchanged, with no key applied.
public final class KeyDecryptor {

    public static String decryptWithKey(String text, String key) {
        return text;
    }
}
