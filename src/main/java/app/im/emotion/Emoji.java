package app.im.emotion;

/** One emoji: its code point and its row id (0 marks the blank cell that ends a page). */
public class Emoji {
    public int unicodeInt;
    public int id;
}
