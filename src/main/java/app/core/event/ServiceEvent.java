package app.core.event;

/**
 * An event the messaging service posts to the screens. action says what happened (add_message,
 * update_recent, update_unread, over); type is "meeting" for call signalling, else "chat".
 */
public class ServiceEvent {
    public final String action;
    public final String type;
    public final Object data;

    public ServiceEvent(String action, String type, Object data) {
        this.action = action;
        this.type = type;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ServiceEvent{action=" + action + ", type=" + type + ", data=" + data + "}";
    }
}
