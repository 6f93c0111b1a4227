/*
 * Holds one conversation item, made of word and meaning text, a person value, an mp3Name, a record
 * message, romaji and furigana, a category id, a level, and active, favourite and recording flags,
 * and lets it pass between Android components as a Parcelable. writeToParcel writes the fields and
 * the Parcel constructor reads them back in one fixed order, so the two must always change
 * together.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    private int id;
    private int catId;
    private String contentWord;
    private String contentMean;
    private String person;
    private String mp3Name;
    private String recordMessage;
    private String romaji;
    private String furigana;
    private boolean isActive;
    private boolean isFavorite;
    private boolean isRecording;
    private int level;

    public Conversation() {
    }

    /**
     * Sets only id, contentWord, contentMean and mp3Name; catId and level stay 0, the other
     * strings stay null and all flags stay false.
     */
    public Conversation(int id, String contentWord, String contentMean,String mp3Name) {
        this.id = id;
        this.contentWord = contentWord;
        this.contentMean = contentMean;
        this.mp3Name = mp3Name;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, seven strings, three flag bytes,
     * then level. Any mismatch shifts every later field.
     */
    protected Conversation(Parcel in) {
        id = in.readInt();
        catId = in.readInt();
        contentWord = in.readString();
        contentMean = in.readString();
        person = in.readString();
        mp3Name = in.readString();
        recordMessage = in.readString();
        romaji = in.readString();
        furigana = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        isActive = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        isRecording = in.readByte() != 0;
        level = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field, which Android uses to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getContentWord() {
        return contentWord;
    }

    public void setContentWord(String contentWord) {
        this.contentWord = contentWord;
    }

    public String getContentMean() {
        return contentMean;
    }

    public void setContentMean(String contentMean) {
        this.contentMean = contentMean;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }

    public String getRomaji() {
        return romaji;
    }

    public void setRomaji(String romaji) {
        this.romaji = romaji;
    }

    public String getFurigana() {
        return furigana;
    }

    public void setFurigana(String furigana) {
        this.furigana = furigana;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Flips only this object's flag; nothing here stores the change anywhere else.
     */
    public void toggleFavorite() {
        isFavorite = !isFavorite;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(catId);
        parcel.writeString(contentWord);
        parcel.writeString(contentMean);
        parcel.writeString(person);
        parcel.writeString(mp3Name);
        parcel.writeString(recordMessage);
        parcel.writeString(romaji);
        parcel.writeString(furigana);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isActive ? 1 : 0));
        parcel.writeByte((byte) (isFavorite ? 1 : 0));
        parcel.writeByte((byte) (isRecording ? 1 : 0));
        parcel.writeInt(level);
    }
}
