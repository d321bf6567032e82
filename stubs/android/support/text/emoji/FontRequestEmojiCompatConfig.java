package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

/**
 * Stand-in for the support-emoji library's font configuration. It takes the real support-compat
 * FontRequest, which nothing here can download.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
