package app.im.data;

import java.io.Serializable;
import java.util.List;

/** A conversation as handed to ChatActivity: topic prefix "ref/id", the question and its users. */
public class ChatSession implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String ref;
    public String question;
    public List<User> users;

    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;
        public String name;
        public String avatar;
        public String audience;

        public User() {
        }
    }
}
