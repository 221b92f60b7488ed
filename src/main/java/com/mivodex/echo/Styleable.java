package com.mivodex.echo;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class Styleable {

	/**
	 * Index 0 is the theme's gallery item background.
	 */
	public static final int[] Gallery = { android.R.attr.galleryItemBackground };
}
