package app.im.message;

import com.drarerex.messages.chat.Meeting;

/** A video-call state change, shown as a centred line of text. */
public class MeetingMessage extends MessageContent {
    private Meeting.Stats stats;
    private String message;

    public Meeting.Stats getStats() {
        return stats;
    }

    public void setStats(Meeting.Stats stats) {
        this.stats = stats;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
