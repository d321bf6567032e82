package android.support.text.emoji;

/**
 * Stand-in for the support-emoji library's EmojiCompat, which no registry serves. There is no
 * downloadable-font provider here, so init has nothing to load and emoji show with the system's
 * font.
 */
public class EmojiCompat {

    public static EmojiCompat init(Config config) {
        return new EmojiCompat();
    }

    public abstract static class Config {
    }
}
