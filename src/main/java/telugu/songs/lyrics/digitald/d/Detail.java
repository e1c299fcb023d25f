package telugu.songs.lyrics.digitald.d;

/**
 * One song row from the server: code is the song id, title its name, link the album name,
 * description the image file name and note the singer or actor shown under it.
 */
public class Detail {
    private String code;
    private String title;
    private String link;
    private String description;
    private String note;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
