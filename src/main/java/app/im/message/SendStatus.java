package app.im.message;

/** Delivery state of a message sent from this device. */
public enum SendStatus {
    SENDING, SENT, FAILED
}
