/*
 * Gives code outside Book's package direct read and write access to each of Book's package-private
 * fields. The accessBook$FG$ methods return a field as it is, and the accessBook$FS$ methods
 * assign one, with no checks, copies or conversion, so a value set here is what Book itself sees
 * next.
 */
package co.obdedex.obdedex.api.model;

import java.util.Date;

/**
 * Static accessors for the package-private fields of Book, for the generated Parcelable code in
 * other packages (StoryModel$$Parcelable).
 */
public class Book$$PackageHelper {
    public static String accessBook$FG$coverImage(Book book) {
        return book.coverImage;
    }

    public static String accessBook$FG$description(Book book) {
        return book.description;
    }

    public static String accessBook$FG$id(Book book) {
        return book.id;
    }

    public static String accessBook$FG$name(Book book) {
        return book.name;
    }

    /**
     * Hands back the Book's own Date instance, so changing that object changes the Book as well.
     */
    public static Date accessBook$FG$publishTime(Book book) {
        return book.publishTime;
    }

    /**
     * May return null; unboxing the result straight into an int would throw a
     * NullPointerException.
     */
    public static Integer accessBook$FG$storiesCount(Book book) {
        return book.storiesCount;
    }

    public static User accessBook$FG$user(Book book) {
        return book.user;
    }

    public static void accessBook$FS$coverImage(Book book, String coverImage) {
        book.coverImage = coverImage;
    }

    public static void accessBook$FS$description(Book book, String description) {
        book.description = description;
    }

    public static void accessBook$FS$id(Book book, String id) {
        book.id = id;
    }

    public static void accessBook$FS$name(Book book, String name) {
        book.name = name;
    }

    public static void accessBook$FS$publishTime(Book book, Date publishTime) {
        book.publishTime = publishTime;
    }

    public static void accessBook$FS$storiesCount(Book book, Integer storiesCount) {
        book.storiesCount = storiesCount;
    }

    public static void accessBook$FS$user(Book book, User user) {
        book.user = user;
    }
}
