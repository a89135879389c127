/*
 * Gives contact, phone and email provider URIs and column names through static fields that are
 * filled once when the class loads. If android.provider.ContactsContract exists, the values are
 * read from its nested classes by reflection; otherwise they come from the older Contacts API.
 * Callers only read the fields, and describeFields logs them all.
 */
package com.brinotix.mediamanager.util;

import android.net.Uri;
import android.provider.Contacts;

public class ContactsWrapper {
    /**
     * Set only by the static initializer; on the newer API, any field left after a failed
     * reflection lookup stays null, or 0 for PHONE_TYPE_MOBILE.
     */
    public static Uri CONTACTS_CONTENT_URI;

    public static String CONTACTS__ID;

    public static String CONTACTS_DISPLAY_NAME;

    public static Uri EMAIL_CONTENT_URI;

    public static String EMAIL_TYPE;

    public static String EMAIL_CONTACT_ID;

    public static String EMAIL_DATA;

    public static Uri PHONE_CONTENT_URI;

    public static String PHONE_CONTACT_ID;

    public static String PHONE_TYPE;

    public static String PHONE_NUMBER;

    public static int PHONE_TYPE_MOBILE;

    static {
        try {
            // Only the presence of ContactsContract selects the path; ClassNotFoundException
            // selects the older one.
            Class.forName("android.provider.ContactsContract");
            initEclair();
        } catch (ClassNotFoundException e) {
            // use old API for Android 1.6
            initPreEclair();
        }
    }

    private static void initPreEclair() {
        CONTACTS_CONTENT_URI = Contacts.People.CONTENT_URI;
        PHONE_CONTENT_URI = Contacts.Phones.CONTENT_URI;
        EMAIL_CONTENT_URI = Contacts.ContactMethods.CONTENT_URI;

        CONTACTS__ID = "_id";
        CONTACTS_DISPLAY_NAME = "display_name";

        PHONE_CONTACT_ID = Contacts.Phones.PERSON_ID;
        PHONE_TYPE = Contacts.Phones.TYPE;
        PHONE_NUMBER = Contacts.Phones.NUMBER;
        PHONE_TYPE_MOBILE = Contacts.Phones.TYPE_MOBILE;

        // On the older API the email type column is the contact method kind, so EMAIL_TYPE holds
        // KIND.
        EMAIL_TYPE = Contacts.ContactMethods.KIND;
        EMAIL_CONTACT_ID = Contacts.ContactMethods.PERSON_ID;
        EMAIL_DATA = Contacts.ContactMethods.DATA;
    }

    private static void initEclair() {
        try {
            Class<?> contacts = Class
                    .forName("android.provider.ContactsContract$Contacts");
            // Static fields are read with get, which ignores its object argument for static
            // fields, so passing the Class object works.
            CONTACTS_CONTENT_URI = (Uri) contacts.getField("CONTENT_URI").get(
                    contacts);
            CONTACTS__ID = (String) contacts.getField("_ID").get(contacts);
            CONTACTS_DISPLAY_NAME = (String) contacts.getField("DISPLAY_NAME")
                    .get(contacts);

            Class<?> email = Class
                    .forName("android.provider.ContactsContract$CommonDataKinds$Email");
            EMAIL_CONTENT_URI = (Uri) email.getField("CONTENT_URI").get(email);
            EMAIL_TYPE = (String) email.getField("TYPE").get(email);
            EMAIL_CONTACT_ID = (String) email.getField("CONTACT_ID").get(email);
            EMAIL_DATA = (String) email.getField("DATA").get(email);

            Class<?> phone = Class
                    .forName("android.provider.ContactsContract$CommonDataKinds$Phone");
            PHONE_CONTENT_URI = (Uri) phone.getField("CONTENT_URI").get(phone);
            PHONE_CONTACT_ID = (String) phone.getField("CONTACT_ID").get(phone);
            PHONE_TYPE = (String) phone.getField("TYPE").get(phone);
            PHONE_NUMBER = (String) phone.getField("NUMBER").get(phone);
            // TYPE_MOBILE is an int constant, so it is read with getInt.
            PHONE_TYPE_MOBILE = phone.getField("TYPE_MOBILE").getInt(phone);
        } catch (SecurityException e) {
            Log.e("Field exc", e.toString());
        } catch (NoSuchFieldException e) {
            Log.e("Field exc", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("Field exc", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("Field exc", e.toString());
        } catch (ClassNotFoundException e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Logs every field at error level; it calls toString on the three Uri fields, so it throws
     * NullPointerException if the initializer left any of them null.
     */
    public static void describeFields() {
        Log.e("Summary", "");

        Log.e("CONTACTS_CONTENT_URI", CONTACTS_CONTENT_URI.toString());
        Log.e("CONTACTS__ID", CONTACTS__ID);
        Log.e("CONTACTS_DISPLAY_NAME", CONTACTS_DISPLAY_NAME);
        Log.e("", "");

        Log.e("EMAIL_CONTENT_URI", EMAIL_CONTENT_URI.toString());
        Log.e("EMAIL_TYPE", EMAIL_TYPE);
        Log.e("EMAIL_CONTACT_ID", EMAIL_CONTACT_ID);
        Log.e("EMAIL_DATA", EMAIL_DATA);
        Log.e("", "");

        Log.e("PHONE_CONTENT_URI", PHONE_CONTENT_URI.toString());
        Log.e("PHONE_CONTACT_ID", PHONE_CONTACT_ID);
        Log.e("PHONE_TYPE", PHONE_TYPE);
        Log.e("PHONE_NUMBER", PHONE_NUMBER);
        Log.e("PHONE_TYPE_MOBIE", PHONE_TYPE_MOBILE + "");
        Log.e("", "");
    }


}
