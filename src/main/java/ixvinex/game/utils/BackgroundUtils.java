package ixvinex.game.utils;

/**
 * Holds one public, static, modifiable int array of background ids.
 */
public class BackgroundUtils {

    public static int[] idBgMain = {1, 2, 3};

}
