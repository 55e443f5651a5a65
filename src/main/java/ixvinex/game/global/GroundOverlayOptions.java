package ixvinex.game.global;

public class GroundOverlayOptions {
	/**
	 * Represents that no dimension (width or height) is used.
	 */
	public static final float NO_DIMENSION = -1f;

}
