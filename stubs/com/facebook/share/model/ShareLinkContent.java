// Stand-in for the Facebook SDK's link content; the app only names the type.
package com.facebook.share.model;

public class ShareLinkContent {
}
