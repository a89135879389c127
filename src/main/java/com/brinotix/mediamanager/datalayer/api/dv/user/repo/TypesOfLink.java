/*
 * Defines seven string constants naming link types, each equal to its own lowercase word, such as
 * "self" or "next".
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

public class TypesOfLink {

    public static final String CONTENTS = "contents";
    public static final String METADATA = "metadata";
    public static final String SELF = "self";
    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";
    public static final String CONTENT = "content";
    public static final String FOLDER = "folder";
}
