/*
 * Carries one song's metadata, namely ids, paths, duration and album text, so it can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order and with the same types, because a Parcel is read back by position.
 * CREATOR uses that constructor to rebuild instances. The no-argument constructor leaves every
 * field null or zero for the setters to fill.
 */
package com.galtevan.appdevelopment.zebspkremote.Music;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicFile implements Parcelable{
    String songID;

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    long songDuration;

    public long getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(long songDuration) {
        this.songDuration = songDuration;
    }

    String songPath;

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    String songImagePath;

    public String getSongImagePath() {
        return songImagePath;
    }

    public void setSongImagePath(String songImagePath) {
        this.songImagePath = songImagePath;
    }

    String albumArtist;
    String albumName;
    String albumSongName;
    String albumMovieName;
    int albumID;

    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumSongName() {
        return albumSongName;
    }

    public void setAlbumSongName(String albumSongName) {
        this.albumSongName = albumSongName;
    }

    public String getAlbumMovieName() {
        return albumMovieName;
    }

    public void setAlbumMovieName(String albumMovieName) {
        this.albumMovieName = albumMovieName;
    }

    public int getAlbumID() {
        return albumID;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    /**
     * The framework looks up this static field by the name CREATOR to unparcel MusicFile objects;
     * newArray supplies typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MusicFile createFromParcel(Parcel source) {
            return new MusicFile(source);
        }

        @Override
        public MusicFile[] newArray(int size) {
            return new MusicFile[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: one int, six strings, one long, then songID. A new
        // field must be added at the same position in MusicFile(Parcel).
        dest.writeInt(albumID);
        dest.writeString(albumArtist);
        dest.writeString(albumMovieName);
        dest.writeString(albumName);
        dest.writeString(albumSongName);
        dest.writeString(songImagePath);
        dest.writeString(songPath);
        dest.writeLong(songDuration);
        dest.writeString(songID);
    }
    public MusicFile(){

    }
    public MusicFile(Parcel source){
        // Reads must mirror writeToParcel exactly; swapping two string reads would put values in
        // the wrong fields without any error.
        albumID = source.readInt();
        albumArtist = source.readString();
        albumMovieName = source.readString();
        albumName = source.readString();
        albumSongName = source.readString();
        songImagePath = source.readString();
        songPath = source.readString();
        songDuration = source.readLong();
        songID = source.readString();
    }

}
