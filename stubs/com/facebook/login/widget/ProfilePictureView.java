// Stand-in for the Facebook SDK's profile picture view; the app only names the type.
package com.facebook.login.widget;

public class ProfilePictureView {
}
