package app.im.message;

/** The kinds of chat message. */
public enum MessageType {
    TEXT, IMAGE, AUDIO, VIDEO, FILE, LOCATION, MEETING
}
