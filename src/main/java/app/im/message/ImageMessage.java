package app.im.message;

/** An image; thumbUrl is a local path before upload and the URL afterwards. */
public class ImageMessage extends MessageContent {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
