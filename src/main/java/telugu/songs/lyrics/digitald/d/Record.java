package telugu.songs.lyrics.digitald.d;

/**
 * One album row: label is the album id, detail its name and extra its image file name.
 */
public class Record {
    private String label;
    private String detail;
    private String extra;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
