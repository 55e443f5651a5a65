package ixvinex.game.ui;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.ByteUtil;

public class Frame extends CommonFrame {
	protected FloatBuffer mColorBuffer = null;
	protected ShortBuffer mIndicesBuffer = null;
	protected FloatBuffer mNormalsBuffer = null;
	protected FloatBuffer mTextureBuffer = null;
	protected FloatBuffer mVerticesBuffer = null;
	
	public Frame() {
		this.initAsSingleFrame();
		// The float and short views share memory with the byte buffers passed to GL, so writes
		// through them are what get drawn.
		this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		this.mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		this.mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		this.mIndicesBuffer.put(INDICES_ARRAY);
		// Position is rewound after each put because GL reads from the buffer's current position.
		this.mIndicesBuffer.position(0);		
		mTextureBuffer.put(TEXTURE_ARRAY);
		mTextureBuffer.position(0);
	}
	
	/**
	 * Initializes the frame with the texture looked up from the given texture set
	 * @param textures
	 * @param index
	 */
	public Frame(GLTextures textures, int index) {
		Texture gltexture = textures.getGLTexture(index);
		this.initAsSingleFrame();
		this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		this.mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		this.mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		this.mIndicesBuffer.put(INDICES_ARRAY);
		this.mIndicesBuffer.position(0);
		
		// initTexture must run before textureVertexes is copied, since it fills the UV array.
		this.initTexture(gltexture);
		
		mTextureBuffer.put(this.textureVertexes);
		mTextureBuffer.position(0);
		// setSize must precede alineCenter, which uses mWidth and mHeight for the offset.
		setSize(gltexture.width, gltexture.height);
		alineCenter();
	}
	
	/**
	 * Using this prototype for initializing the frame with its OpenGL texture
	 * @param gltexture
	 */
	public Frame(Texture gltexture) {
		this.initAsSingleFrame();
		this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		this.mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		this.mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		this.mIndicesBuffer.put(INDICES_ARRAY);
		this.mIndicesBuffer.position(0);
		
		this.initTexture(gltexture);		
		this.mTextureBuffer.put(textureVertexes);
		mTextureBuffer.position(0);
		setSize(gltexture.width, gltexture.height);
		alineCenter();
	}
	
	/**
	 * For constructing image frame which is scaled into the given width and height
	 * @param texture
	 * @param width
	 * @param height
	 */
	public Frame(Texture texture, float width, float height) {
		this.initAsSingleFrame();
		this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		this.mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		this.mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		this.mIndicesBuffer.put(INDICES_ARRAY);
		this.mIndicesBuffer.position(0);
		
		this.mTexture = texture;
		this.initTexture(mTexture);
		mTextureBuffer.put(textureVertexes);
		mTextureBuffer.position(0);
		setSize(width, height);
		alineCenter();
	}

	public Frame(Texture texture, int index) {
		this.initAsSingleFrame();
		this.mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		this.mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		this.mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		this.mIndicesBuffer.put(INDICES_ARRAY);
		this.mIndicesBuffer.position(0);
		
		this.mTexture = texture;
		
		// Copies one tile's 32 bytes of UVs from tileBytes; index 2 starts at byte 64. The size is
		// one cell of a col by row grid.
		this.mTextureBytes.put(this.mTexture.tileBytes, index * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		mTextureBytes.position(0);
		setSize(texture.width / texture.col, texture.height / texture.row);
		alineCenter();
	}
	
	/**
	 * For resetting the texture with the given texture
	 * @param gltexture
	 */
	public void resetTexture(Texture gltexture) {
		this.mTexture = gltexture;
		this.initTexture(mTexture);
		mTextureBuffer.put(this.textureVertexes);
		mTextureBuffer.position(0);		
		setSize(gltexture.width, gltexture.height);
		alineCenter();
	}
	
	/**
	 * Using this method to upload vector buffers to GPU
	 */
	@Override
	public void update() {
		if(this.isDirty) {
			// The flag is cleared before upload so only changed vertices are copied once per
			// change.
			this.isDirty = false;
			mVerticesBuffer.put(rectVertexes);
			mVerticesBuffer.position(0);
		}
	}

	/**
	 * Returns vectors array, for faciliating debugging
	 */
	public float[] getVectors() {
		return this.rectVertexes;
	}
	
}
