package app.im.message;

/** A voice clip: the recorded file and its length in seconds. */
public class AudioMessage extends MessageContent {
    private String localPath;
    private int duration;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
