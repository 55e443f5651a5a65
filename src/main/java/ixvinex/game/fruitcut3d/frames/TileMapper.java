/*
 * Hook that lets TileFrames.update rewrite tile ids in place before use; subclasses may keep an id
 * table.
 */
package ixvinex.game.fruitcut3d.frames;

public abstract class TileMapper {
    protected int[] mCharsMapping = null;
    public abstract void mapping( int[] charmap, int begin, int len );
    public TileMapper() {
    }
    public TileMapper(int[] tileidarr) {
        mCharsMapping =tileidarr;
    }
}
