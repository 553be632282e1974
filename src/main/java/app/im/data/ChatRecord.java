package app.im.data;

/**
 * One history entry from the IM history service. type is "Chat/Text", "Chat/Image",
 * "Chat/Meeting" and so on; data is the message itself.
 */
public class ChatRecord {
    public long id;
    public long created;
    public String type;
    public Data data;

    public static class Data {
        public long id;
        public long time;
        public int from;
        public String content;
        public String url;
        public int type;
    }
}
