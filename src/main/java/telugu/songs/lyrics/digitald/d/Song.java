package telugu.songs.lyrics.digitald.d;

import java.io.Serializable;

/**
 * A song with its lyrics, as shown by SongDetailActivity and saved in SongDatabase. Serializable
 * so that OfflineSongAdapter can pass it in an Intent.
 */
public class Song implements Serializable {
    private String id;
    private String name;
    private String album;
    private String singer;
    private String image;
    private String lyrics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }
}
