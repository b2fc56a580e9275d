package com.galleza.lovepiggy;

/** The newest version of the stored conversation list, from which the server sends the changes. */
public class ContactsResult {
    public long versionId;
}
