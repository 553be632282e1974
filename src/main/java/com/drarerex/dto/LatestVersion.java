package com.drarerex.dto;

/**
 * One entry of /common/app/organization/latest. Platform 1 is Android; Type 1 is the app shell
 * (Version compared with the installed one, Build the build number), Type 2 the assets package
 * (Version is its hash). Link is where the package is downloaded.
 */
public class LatestVersion {
    public int Platform;
    public int Type;
    public String Version;
    public int Build;
    public boolean Force;
    public String Link;
}
