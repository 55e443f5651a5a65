package ixvinex.game.fruitcut3d.fruit.shot;

/**
 * The score upload's payload encoding (ScoreUploadTask): each char of data XORed with the key material
 * deviceId + key, cycled. The game server reverses exactly this.
 */
public class Xor {

	/**
	 * The secret ScoreUploadTask mixes into the upload's hash; must equal the server's.
	 */
	public static final String HASH_SECRET = "XOR_KEY_PLACEHOLDER";

	/**
	 * result[i] = data[i] ^ m[i % m.length()] with m = deviceId + key (a null part counts as
	 * empty, as HttpHandler sends a null value empty); an empty m leaves the chars unchanged.
	 */
	public static int[] generate(String data, String deviceId, String key) {
		// A null deviceId or key adds nothing, so with key "k" and a null deviceId, m is "k". A
		// null data throws NullPointerException at data.length().
		String m = (deviceId != null ? deviceId : "") + (key != null ? key : "");
		int[] out = new int[data.length()];
		for (int i = 0; i < data.length(); i++) {
			// Each char of m is reused cyclically. For data "ab" and m "k", out[0] = 97 ^ 107 =
			// 10.
			out[i] = m.isEmpty() ? data.charAt(i) : data.charAt(i) ^ m.charAt(i % m.length());
		}
		return out;
	}
}
