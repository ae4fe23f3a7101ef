/*
 * Plain mutable holder for the shared text, link, title and image.
 */
package com.didi.bike.htw.baseservice.share;

public class ShareContent {
    public String content;
    public String url;
    public String title;
    public String image;
}
