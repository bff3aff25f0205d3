// Stand-in for the share SDK's Facebook.
package cn.sharesdk.facebook;

public class Facebook {
	public static final String NAME = "Facebook";
}
