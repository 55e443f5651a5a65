/*
 * A TileMapper whose mapping leaves ids unchanged; its shared instance is TileFrames' default
 * mapper.
 */
package ixvinex.game.fruitcut3d.frames;

public class SequentTileMapper extends TileMapper {
    public static SequentTileMapper instance = new SequentTileMapper();
    
    public SequentTileMapper(int[] tileidarr) {
        super(tileidarr);
    }
    
    public SequentTileMapper() {
    }

    @Override
    public void mapping(int[] chars, int start, int len) {
    }
}
