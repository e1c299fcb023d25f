/*
 * Stand-in for the Firebase Realtime Database (not served by any registry here): a small working
 * replacement that reads the database tree from a JSON file, stubs/database.json, or the file that
 * the system property firebase.database.file names.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    String file() {
        return System.getProperty("firebase.database.file", "stubs/database.json");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
