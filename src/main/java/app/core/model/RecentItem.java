package app.core.model;

import app.im.data.ChatSession;

import java.util.List;

/**
 * One conversation in the recent list. topic is "ref/id"; content is the latest message text.
 */
public class RecentItem {
    public String ref;
    public int id;
    public String topic;
    public String question;
    public String content;
    public List<User> users;
    public int unread;

    public static class User extends ChatSession.User {
    }
}
