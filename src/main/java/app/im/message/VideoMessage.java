package app.im.message;

/** A video; extra holds the path of its thumbnail. */
public class VideoMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
