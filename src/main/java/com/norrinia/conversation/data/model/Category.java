/*
 * Carries one category between screens as a Parcelable. The Parcel constructor and writeToParcel
 * must keep the same field order. The flag getters return booleans, while the setters take the raw
 * ints. For example, setIsRead(2) makes getIsRead() false.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable model of one category of a unit. The four progress flags are kept as the 0/1 ints
 * the database stores; only 1 counts as set.
 */
public class Category implements Parcelable {
    private int id;
    private int level;
    private String word;
    private String mean;
    private int isRead;
    private int isLearn;
    private int isPractive;
    private int isTest;

    public Category() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, level, word, mean, then read, learn,
     * practice and test. Changing the order on one side only shifts every later value.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        level = in.readInt();
        word = in.readString();
        mean = in.readString();
        isRead = in.readInt();
        isLearn = in.readInt();
        isPractive = in.readInt();
        isTest = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild Category objects from a Parcel, for
     * example from intent extras.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    /**
     * Only the stored 1 counts as set: 0, 2 or -1 all read false.
     */
    public boolean getIsRead() {
        return isRead == 1;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean getIsLearn() {
        return isLearn == 1;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public boolean getIsPractive() {
        return isPractive == 1;
    }

    public void setIsPractive(int isPractive) {
        this.isPractive = isPractive;
    }

    public boolean getIsTest() {
        return isTest == 1;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        parcel.writeInt(id);
        parcel.writeInt(level);
        parcel.writeString(word);
        parcel.writeString(mean);
        parcel.writeInt(isRead);
        parcel.writeInt(isLearn);
        parcel.writeInt(isPractive);
        parcel.writeInt(isTest);
    }
}
